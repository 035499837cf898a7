/*
 * Shows one catalog's items in a two-column grid that pages through a refresh layout, and lets a
 * logged-in user open an upload screen. initArgs reads the catalog id, and initOther creates the
 * data invoker and starts the first load. Each load reports back through success or fault. refresh
 * asks for page 1 and replaces the shown items, while loadMore asks for the next page and appends
 * it. A catid and media type taken from responses are kept and passed to the upload screen when
 * the publish view is clicked.
 */
package com.lanmelor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pelrelia.app.user.model.UserInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.nav2.BaseRecyclerListFragment;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.lanmelor.activity.VideoUpLoadActivity;
import com.lanmelor.adapter.LanmeLorListAdapter;
import com.lanmelor.adapter.LanmeLorListDivider;
import com.lanmelor.model.listitem.LanmeLorListDataReciver;

import org.json.JSONObject;

public class LanmeLorFragment extends BaseRecyclerListFragment<LanmeLorListAdapter> implements DataInvokeCallBack<LanmeLorListDataReciver>, View.OnClickListener {
    protected LanmeLorListAdapter lanmeLorListAdapter;
    protected NewsListDataInvoker newsListDataInvoker;
    protected View publish;
    private String catid;
    protected String community_media_type;
    // The last page that arrived; 0 until one has.
    private int loadedPageIndex;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_lanmelor;
    }

    @Override
    public LanmeLorListAdapter getRecyclerAdapter() {
        // Builds the adapter on the first call and returns that same instance afterwards, so it is
        // the one that success fills.
        return lanmeLorListAdapter == null ? lanmeLorListAdapter = new LanmeLorListAdapter(getActivity()) : lanmeLorListAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, scrolling vertically, not reversed.
        return new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
    }

    @Override
    public void initView() {
        super.initView();
        publish = mRootView.findViewById(R.id.publish);
        publish.setOnClickListener(this);
        // With no item animator, appended pages and full reloads show without item animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new LanmeLorListDivider(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen3), Color.BLACK));
    }

    protected void loadMore() {
        // The counter moves before the request, so with page 2 shown this asks for page 3; fault
        // moves it back if the request fails.
        pageIndex++;
        newsListDataInvoker.getArticleListById(catalogID, pageIndex, perPageSize, true, new LanmeLorListDataReciver());
    }

    protected void refresh() {
        // Page 1 is what tells success to replace the list instead of appending to it.
        pageIndex = 1;
        newsListDataInvoker.getArticleListById(catalogID, pageIndex, perPageSize, true, new LanmeLorListDataReciver());
    }


    @Override
    protected void initArgs() {
        super.initArgs();
        // Fresh fragment arguments win and are stored as the saved arguments; otherwise earlier
        // saved arguments are used, and with neither, catalogID and catalogItem keep their old
        // values.
        if (getFragmentArguments() != null) {
            saveInstanceArguments = getFragmentArguments();
            catalogID = saveInstanceArguments.getString("id");
            catalogItem = saveInstanceArguments.getParcelable("catalog");
        } else {
            if (saveInstanceArguments != null) {
                catalogID = saveInstanceArguments.getString("id");
                catalogItem = saveInstanceArguments.getParcelable("catalog");
            }
        }
    }

    @Override
    protected void initOther() {
        super.initOther();
        // The invoker gets this fragment as its callback and must exist before refresh, which uses
        // it.
        newsListDataInvoker = new NewsListDataInvoker(this);
        refresh();
    }

    @Override
    public void success(LanmeLorListDataReciver data) {
        mLoadingView.setVisibility(View.GONE);
        loadedPageIndex = pageIndex;
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
        }
        // A response with no more data makes the layout show its no-more-data state instead of a
        // normal load-more end.
        if (!data.more)
            refreshLayout.finishLoadMoreWithNoMoreData();
        else
            refreshLayout.finishLoadMore();

        // The float window is shown when the response's data object carries the float field and
        // hidden otherwise.
        JSONObject result = data.orginData.optJSONObject("data");
        if (FloatButtonGroup.haveFloatField(result))
            initFloatWin(result);
        else
            hideFloatWin();

        // Only non-empty values overwrite, so a response without a catid keeps the one from an
        // earlier page.
        if (!TextUtils.isEmpty(data.getCatid())) {
            catid = data.getCatid();
        }
        if (!TextUtils.isEmpty(data.getCommunity_media_type())) {
            community_media_type = data.getCommunity_media_type();
        }

        // The count is taken before appending so the inserted range starts at the old end: with 20
        // items and 10 new, positions 20 to 29 are inserted.
        final int size = recyclerAdapter.getItemCount();
        // A null item list leaves the shown items and components as they were.
        if (data.lanmeLorListItemList != null) {
            if (pageIndex == 1) {
                // A failure while adding components is printed and ignored, so the list items
                // still show.
                try {
                    addComponent(data.componentItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lanmeLorListAdapter.setData(data.lanmeLorListItemList);
                recyclerView.notifyDataSetChanged();
            } else {
                lanmeLorListAdapter.getData().addAll(data.lanmeLorListItemList);
                recyclerView.notifyItemRangeInserted(size, data.lanmeLorListItemList.size());
            }
        }
    }

    @Override
    public void fault(Object errorFlag) {
        // Goes back to the last page that arrived, so after a failed load-more the next one asks for
        // the same page again, and after a failed refresh it goes on after the pages still shown.
        pageIndex = loadedPageIndex;
        // Both ends are finished because fault does not know whether a refresh or a load-more was
        // running.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // The invoker is torn down and the field cleared before the base class is destroyed.
        if (newsListDataInvoker != null) {
            newsListDataInvoker.destory();
        }
        newsListDataInvoker = null;
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        // A user who is not logged in is sent to login instead; catid and community_media_type are
        // null here until a response has given them.
        if (UserInfo.isLogin(getActivity())) {
            Intent intent = new Intent();
            intent.putExtra("catid", catid);
            intent.putExtra("community_media_type", community_media_type);
            intent.setClass(getActivity(), VideoUpLoadActivity.class);
            startActivity(intent);
        } else
            LoginUtils.invokeLogin(getActivity());
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }
}
