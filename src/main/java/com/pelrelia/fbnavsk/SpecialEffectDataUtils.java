/*
 * Loads pages of special-effect articles for a nid into a two-column grid backed by
 * SecondFloorAdapter. refresh asks for page 1 and loadMore for the next page.
 * SpecialEffectDataInvoker answers through success or fault, which parse the data.meta array and
 * pass the result to onSuccess or onFailed. currentPage is shared state: it decides whether
 * results replace or extend the list, and whether a failure counts as a first-page failure. When a
 * SpecialEffectDataCallback is set, results go to the callback and the adapter is left untouched.
 */
package com.pelrelia.fbnavsk;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.pelrelia.adapter.SecondFloorAdapter;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.SpecialEffectDataInvoker;

import java.util.List;

/**
 * 类说明：特效新闻数据工具类
 */

public class SpecialEffectDataUtils implements DataInvokeCallBack<BaseMessageReciver> {

    private static final String TAG = SpecialEffectDataUtils.class.getSimpleName();
    /**
     * 特效RecyclerView
     */
    private RecyclerView recyclerView;
    private SpecialEffectDataInvoker specialEffectDataInvoker;
    /**
     * 当前页
     */
    private int currentPage = 1;
    /**
     * 每页多少条
     */
    private int perPage = 20;
    private SecondFloorAdapter secondFloorAdapter;
    /**
     * 暴露数据请求回调，如果需要回调，可设置。
     * 如果回调，将数据绑定，状态回调交由前端自行处理。
     */
    private SpecialEffectDataCallback specialEffectDataCallback;
    private String nid; //nid数据

    public SpecialEffectDataUtils(RecyclerView recyclerView) {
        // With an empty nid, init makes no request, so the caller must call refresh later.
        this(recyclerView, "");
    }

    public SpecialEffectDataUtils(RecyclerView recyclerView, String nid) {
        this(recyclerView, null, nid);
    }

    public SpecialEffectDataUtils(RecyclerView recyclerView, SpecialEffectDataCallback specialEffectDataCallback, String nid) {
        this.recyclerView = recyclerView;
        this.specialEffectDataCallback = specialEffectDataCallback;
        specialEffectDataInvoker = new SpecialEffectDataInvoker(this);
        this.nid = nid;
        // init runs last so the invoker and nid are set before the first refresh it may trigger.
        init();
    }

    public void setCatalog(CatalogItem catalogItem) {
        if (secondFloorAdapter != null) {
            secondFloorAdapter.setCatalogItem(catalogItem);
        }
    }

    private void init() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        secondFloorAdapter = new SecondFloorAdapter(recyclerView.getContext());
        recyclerView.setAdapter(secondFloorAdapter);
        if (!TextUtils.isEmpty(nid)) {
            refresh(nid);
        }
    }

    public void setCatalogItem(CatalogItem catalogItem) {
        secondFloorAdapter.setCatalogItem(catalogItem);
    }

    public void setSpecialEffectDataCallback(SpecialEffectDataCallback specialEffectDataCallback) {
        this.specialEffectDataCallback = specialEffectDataCallback;
    }

    /**
     * Takes effect on the next response; for example, setting it to 1 makes the next answer
     * replace the list.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Used as the page size for every later refresh and loadMore.
     */
    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    @Override
    public void success(BaseMessageReciver data) {
        if (data != null && data.state) {
            try {
                String newsJsonData = data.orginData.getJSONObject("data").optString("meta");
                // Any exception while reading data.meta or parsing the array is reported as a
                // failure with empty data.
                List<ArticleItem> datas = JSONArray.parseArray("" + newsJsonData, ArticleItem.class);
                onSuccess(datas);
            } catch (Exception e) {
                e.printStackTrace();
                onFailed("");
            }
        } else {
            Log.e(TAG, "specialEffectDataInvoker the data is null or state is false ");
            onFailed("");
        }
    }

    @Override
    public void fault(Object data) {
        onFailed(data);
    }

    /**
     * 请求失败回调
     *
     * @param data
     */
    private void onFailed(Object data) {
        // Example: a loadMore failure at page 3 steps currentPage back to 2 and reports
        // isFirstPage as false.
        boolean isFirstPage = currentPage == 1;
        // A failed load-more page is asked for again by the next loadMore.
        if (!isFirstPage) {
            currentPage--;
        }
        if (specialEffectDataCallback != null) {
            specialEffectDataCallback.failed(isFirstPage, data);
        }
    }

    /**
     * 请求成功回调
     *
     * @param data
     */
    private void onSuccess(List<ArticleItem> data) {
        if (specialEffectDataCallback != null) {
            // In this branch the callback owns both the list and the refresh state.
            boolean isFirstPage = currentPage == 1;
            specialEffectDataCallback.success(isFirstPage, data);
        } else {
            //没有设置回调代表默认处理
            if (currentPage == 1) {
                //刷新
                secondFloorAdapter.setData(data);
            } else {
                //加载更多
                secondFloorAdapter.getData().addAll(data);
            }
            // A full redraw is used for both replacing and appending.
            secondFloorAdapter.notifyDataSetChanged();
        }
    }

    public void refresh(String nid) {
        Log.d(TAG, "refresh");
        // Resetting to 1 makes the answer replace the list and makes any failure count as a
        // first-page failure.
        currentPage = 1;
        specialEffectDataInvoker.getSpecialEffect(currentPage, perPage, nid);
    }

    public void loadMore(String nid) {
        // currentPage is increased before the request, so the result is added to the list; a
        // failure steps it back.
        currentPage++;
        specialEffectDataInvoker.getSpecialEffect(currentPage, perPage, nid);
    }

    /**
     * When set, receives results instead of the adapter; isFirstPage is currentPage == 1 at the
     * time the response arrives.
     */
    public interface SpecialEffectDataCallback {
        /**
         * 请求失败回调
         *
         * @param isFirstPage 需要显示错误页的情况
         * @param data
         */
        void failed(boolean isFirstPage, Object data);

        /**
         * 请求成功回调
         *
         * @param isFirstPage 需要刷新控件状态的时候isFirstPage为true
         * @param data        请求到的数据
         */
        void success(boolean isFirstPage, List<ArticleItem> data);

    }

}
