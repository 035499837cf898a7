/*
 * Shows one catalog's tip-off list as a paged RecyclerView, using the refresh layout, adapter,
 * page counters and loading view inherited from BaseRecyclerListFragment. A pull-to-refresh or
 * load-more gesture sets pageIndex and asks NewsListDataInvoker for that page, and the invoker
 * answers through success or fault on this fragment. success rebuilds the list on page 1 and
 * appends on later pages, turning each article's raw JSON into a BaoNiaoListItem. Tapping a row
 * opens BaoLiaoDetailActivity for that item.
 */
package com.ixnevex.newsmodule.fragment.baoliao.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListDataWithAdv;
import com.ixnevex.model.utils.ViewUtils;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.ixnevex.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.ixnevex.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter;
import com.ixnevex.newsmodule.fragment.baoliao.model.list.BaoNiaoListItem;
import com.ixnevex.newsmodule.fragment.nav2.BaseRecyclerListFragment;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.lanmelor.fragment.LanmeLorAttentionDivider;

import org.json.JSONObject;

public class BaoLiaoListFragment extends BaseRecyclerListFragment<BaoLiaoNavListAdapter> implements DataInvokeCallBack<ArticleListDataWithAdv>, BaseRecyclerAdapter.ItemClickListener {
    /**
     * Created in onViewCreated with this fragment as its callback, so no request can be made
     * before the view exists.
     */
    protected NewsListDataInvoker newsListDataInvoker;


    @Override
    public BaoLiaoNavListAdapter getRecyclerAdapter() {
        return new BaoLiaoNavListAdapter(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newsListDataInvoker = new NewsListDataInvoker(this);
        // The invoker must already exist here, because the delayed auto refresh ends in onRefresh,
        // which loads page 1 through it.
        refreshLayout.autoRefresh(200);
        // Row taps come back to OnItemClick below.
        recyclerAdapter.itemClickListener = this;

        recyclerView.addItemDecoration(new LanmeLorAttentionDivider(view.getResources().getDimensionPixelOffset(R.dimen.dimen5), 0xffEEEEEE, view.getResources().getDimensionPixelOffset(R.dimen.dimen12)));
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return ViewUtils.generateRecyclerLinearLayoutManager(getActivity(), true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number goes up before the request, and fault steps it back, so a failed
        // load-more asks for the same page again.
        pageIndex++;
        newsListDataInvoker.getArticleListById(catalogID, pageIndex, perPageSize, true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always restarts at page 1, which makes success clear the list instead of
        // appending.
        pageIndex = 1;
        newsListDataInvoker.getArticleListById(catalogID, pageIndex, perPageSize, true);
    }

    /**
     * Handles one page of results. pageIndex still holds the page that was requested, and that
     * decides between finishing a refresh and replacing the rows, or appending.
     */
    @Override
    public void success(ArticleListDataWithAdv v) {
        if (pageIndex == 1)
            refreshLayout.finishRefresh();
        // A false more flag shuts load-more off with the no-more-data state, so no further page is
        // asked for.
        if (!v.more)
            refreshLayout.finishLoadMoreWithNoMoreData();
        else
            refreshLayout.finishLoadMore();

        // The float button setup is read from the raw response's "data" object on every page, so a
        // later page without it hides the button again.
        JSONObject currentCatlogJSonData = v.orginData.optJSONObject("data");

        if (FloatButtonGroup.haveFloatField(currentCatlogJSonData)) {//初始化
            initFloatWin(currentCatlogJSonData);
        } else
            hideFloatWin();

        // Page 1 drops the old rows before the component items are added at the top. A failure
        // while adding components is logged, and the articles are still shown.
        if (pageIndex == 1) {
            recyclerAdapter.getData().clear();
            try {
                addComponent(v.componentItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The count is read before the new rows are added, so the inserted range starts at the old
        // end.
        int beforesize = recyclerAdapter.getItemCount();
        for (ArticleItem item : v.articleList) {
            // Articles without raw JSON are skipped. One that fastjson can't map to
            // BaoNiaoListItem is logged and skipped, and the rest are still added.
            if (item.orginDataObject != null) {
                try {
                    BaoNiaoListItem listItem = JSON.parseObject(item.orginDataObject + "", BaoNiaoListItem.class);

                    recyclerAdapter.getData().add(listItem);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (pageIndex == 1)
            recyclerView.notifyDataSetChanged();
        else
            recyclerView.notifyItemRangeInserted(beforesize, v.articleList.size());
        // The article list is emptied once its rows are in the adapter.
        v.articleList.clear();
        mLoadingView.setVisibility(View.GONE);

    }

    @Override
    public void fault(Object error) {
        // A failed refresh leaves pageIndex at 0, so the next load-more asks for page 1. Both
        // finishers run because the fault may answer either gesture.
        pageIndex--;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void OnItemClick(int position, boolean local, BaseRecyclerAdapter adapter) {
        // The tapped row's id, status and share page address (under the key "url") are passed to
        // the detail screen.
        Intent mIntent = new Intent(getActivity(), BaoLiaoDetailActivity.class);
        mIntent.putExtra("id", recyclerAdapter.getItem(position).getId());
        mIntent.putExtra("status", recyclerAdapter.getItem(position).getStatus());
        mIntent.putExtra("url", recyclerAdapter.getItem(position).getShareHtml());
        startActivity(mIntent);
    }
}
