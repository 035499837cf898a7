/*
 * Lists the signed-in user's own tip-offs for one status, loaded page by page through the API from
 * DataInvokeUtil.getLanmeLorApi with RxJava. The status comes from the arguments set by
 * newInstance and is sent with the user id, page and page size on every request. onCreateView
 * loads page 1 at once. The refresh and load-more gestures set page, turn both gestures off while
 * the request runs, and call getListData. The observer's onNext replaces or appends the adapter
 * rows, turns refresh back on and sets load-more from the paging data, while onError undoes the
 * page step. Tapping a row opens BaoLiaoDetailActivity.
 */
package com.ixnevex.newsmodule.fragment.baoliao.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrelia.app.user.controller.BaseController;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.utils.RxUtils;
import com.pelrelia.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.baoliao.OnItemClickListener;
import com.ixnevex.newsmodule.fragment.baoliao.TransUtils;
import com.ixnevex.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.ixnevex.newsmodule.fragment.baoliao.adapter.MyBaoLiaoListAdapter;
import com.ixnevex.newsmodule.fragment.baoliao.model.mine.BaoLiaoListModel;
import com.ixnevex.newsmodule.fragment.baoliao.model.mine.BaoLiaoMeta;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class MyBaoLiaoListFragment extends Fragment implements OnRefreshListener,
        OnLoadMoreListener, OnItemClickListener {

    private RecyclerView recyclerView;
    private XSmartRefreshLayout ptrLayout;
    private MyBaoLiaoListAdapter adapter;
    /**
     * The status filter is read from the "status" argument and stays 0 when no arguments were set.
     */
    private int status;
    private int page = 1;//当前页数
    /**
     * Page size sent with every request. Nothing in this class changes it.
     */
    private int perPage = 20;//默认为20

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        Bundle arg = getArguments();
        if (null != arg) {
            status = arg.getInt("status");
        }
        View view = inflater.inflate(R.layout.my_baoliao_list_layout, container, false);
        initView(view);
        // The first page is requested as soon as the view exists, without waiting for a pull. The
        // new view's adapter is empty, so a recreated view starts again at page 1.
        page = 1;
        getListData();
        return view;
    }

    /**
     * Stores the status in the arguments, so the value is still there when the system recreates
     * the fragment from its saved state.
     */
    public static MyBaoLiaoListFragment newInstance(int status) {
        Bundle arg = new Bundle();
        arg.putInt("status", status);
        MyBaoLiaoListFragment fragment = new MyBaoLiaoListFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    private void initView(View view) {

        recyclerView = view.findViewById(R.id.mRecyclerView);
        //屏蔽动画
        recyclerView.setItemAnimator(null);
        ptrLayout = view.findViewById(R.id.ptrLayout);
        ptrLayout.setEnableRefresh(true);
        ptrLayout.setEnableLoadMore(true);
        ptrLayout.setOnRefreshListener(this);
        ptrLayout.setOnLoadMoreListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter calls back into onClick with the tapped position.
        adapter = new MyBaoLiaoListAdapter(getActivity(),this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Both gestures stay off until the request ends, so a refresh and a load-more can't run at
        // the same time and change page under each other.
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        // The page goes up before the request; onError steps it back, so a failed load-more asks
        // for the same page again next time.
        page++;
        getListData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout)  {
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        page = 1;
        getListData();
    }

    private void getListData() {
        // Each request sends the user id from the stored UserInfo, the status, page and perPage.
        // The raw body is mapped to BaoLiaoListModel with fastjson and then passed through
        // RxUtils.schedulersTransformer before the observer subscribes.
        DataInvokeUtil.getLanmeLorApi()
                .getMyTipOff(UserInfo.getUserInfo(getActivity()).getUserid(), status, page, perPage)
                .compose(TransUtils.fastJSonTransform(BaoLiaoListModel.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<BaoLiaoListModel>() {
                    @Override
                    public void onNext(BaoLiaoListModel model) {
                        // Refresh is turned back on for any answer. Load-more is turned on only
                        // from the paging check below, so a response whose state is false leaves
                        // it off.
                        ptrLayout.finishRefresh();
                        ptrLayout.finishLoadMore();
                        ptrLayout.setEnableRefresh(true);
                        try {
                            if (model.isState()) {
                                // More pages exist only while lastPage is above currentPage. For
                                // example, lastPage 3 and currentPage 3 turn load-more off, while
                                // lastPage 3 and currentPage 2 keep it on.
                                boolean canLoadMore = model.getData().getPaging()
                                        .getLastPage() > model.getData().getPaging().getCurrentPage();
                                ptrLayout.setEnableLoadMore(canLoadMore);
                                if (page == 1) {
                                    // Page 1 replaces the list and later pages append to it. An
                                    // exception here is handled as a failed request.
                                    adapter.setList(model.getData().getMeta());
                                } else {
                                    adapter.addList(model.getData().getMeta());
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Calling onError here also steps page back, so a page whose data
                            // can't be read is asked for again on the next gesture.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure both gestures are turned back on, so the user can try
                        // again, and the failed page is stepped back (a failed refresh leaves 0, so
                        // the next load-more asks for page 1 again and replaces the list).
                        page--;
                        ptrLayout.setEnableLoadMore(true);
                        ptrLayout.setEnableRefresh(true);
                        ptrLayout.finishRefresh();
                        ptrLayout.finishLoadMore();
                    }
                });

    }

    @Override
    public void onClick(int position) {
        // Only the id and the status are passed on to the detail screen.
        BaoLiaoMeta meta = adapter.getData(position);
        Intent intent = new Intent(getActivity(),BaoLiaoDetailActivity.class);
        intent.putExtra("id", meta.getId());
        intent.putExtra("status", meta.getStatus());
        startActivity(intent);
    }
}
