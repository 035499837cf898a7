/*
 * Abstract list screen: a pull-to-refresh layout around a HeaderRecyclerView whose adapter and
 * layout manager come from the subclass. It registers itself for the refresh and load-more
 * callbacks and reads its catalog from the fragment arguments or from the arguments kept earlier.
 * pageIndex starts at 1 and perPageSize at 20, and no code in this class changes them.
 */
package com.ixnevex.newsmodule.fragment.nav2;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.newsdetail_component.NewsDetailComponentUtils;
import com.ixnevex.newsmodule.view.HeaderRecyclerView;
import com.ixnevex.reslib.enums.ToolBarActionF5OrTop;
import com.pelrelia.fbnavsk.SecondFloorHandlerKt;
import com.pelrelia.nav2.fragment.HqySBFragment;
import com.pelrelia.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerListFragment<T extends RecyclerView.Adapter> extends HqySBFragment implements OnRefreshListener, OnLoadMoreListener, ToolBarActionF5OrTop {
    protected XSmartRefreshLayout refreshLayout;
    protected HeaderRecyclerView recyclerView;
    protected View mLoadingView;
    protected T recyclerAdapter;
    protected String catalogID;
    protected CatalogItem catalogItem;
    protected int pageIndex = 1;
    protected int perPageSize = 20;

    public abstract T getRecyclerAdapter();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    @Override
    public int getLayoutResID() {
        return R.layout.base_recycler_list_fragment;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        // Fresh arguments come first, with saveInstanceArguments as the fallback. Whichever bundle
        // is found is stored back there, so a later initArgs still finds it.
        Bundle args = getFragmentArguments() != null ? getFragmentArguments() : saveInstanceArguments;
        if (args != null) {
            saveInstanceArguments = args;
            catalogItem = args.getParcelable("catalog");
            // The "id" argument wins. If it is absent or null the catalog's catid is used, and
            // with neither present catalogID is null. For example, a bundle holding only a catalog
            // with catid "12" gives "12".
            catalogID = args.getString("id", catalogItem != null ? catalogItem.getCatid() : null);
        }
    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout = mRootView.findViewById(R.id.refreshLayout);
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        mLoadingView = mRootView.findViewById(R.id.loadingView);
        // getRecyclerAdapter is called during initView, so anything it needs must already be set
        // by initArgs.
        recyclerAdapter = getRecyclerAdapter();
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(recyclerAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        SecondFloorHandlerKt.initFStyle(this, refreshLayout);
    }

    /**
     * Builds one header view per component in list order and passes them to setHeaderViews. A null
     * componentItems gives an empty list.
     */
    protected void addComponent(List<ComponentItem> componentItems) {
        List<View> headers = new ArrayList<>();
        if (componentItems != null) {
            for (ComponentItem item : componentItems) {
                headers.add(NewsDetailComponentUtils.componentView(getActivity(), recyclerView, item));
            }
        }
        recyclerView.setHeaderViews(headers);
    }

    @Override
    public void f5() {
        gun();
        // Scrolls first, then asks the layout to refresh with no delay, which reports to the
        // listener registered in initView.
        refreshLayout.autoRefresh(0);
    }

    @Override
    public void gun() {
        recyclerView.scrollToPosition(0);
    }
}
