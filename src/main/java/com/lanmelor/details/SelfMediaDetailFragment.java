/*
 * Builds a two-column RecyclerView in code, fills it with the first page of one author's content
 * of one type, and shows it with LanmeLorListAdapter and LanmeLorListDivider. The author id and
 * the type come from the arguments that newInstance sets. The request is made once, when the view
 * is created, and the list is filled when the response arrives.
 */
package com.lanmelor.details;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.lanmelor.adapter.LanmeLorListAdapter;
import com.lanmelor.adapter.LanmeLorListDivider;
import com.lanmelor.utils.SelfMediaApi;
import com.pelrelia.app.user.controller.BaseController;
import com.pelrelia.app.user.utils.RxUtils;

import org.json.JSONObject;

/**
 * One tab of the author page: the author's content of one type (1 articles, 2 photo sets, 5
 * videos) in a two-column grid.
 */
public class SelfMediaDetailFragment extends Fragment {
    private LanmeLorListAdapter adapter;

    /**
     * The arguments go in the bundle, so getArguments in onCreateView still finds them after the
     * fragment is recreated.
     */
    public static SelfMediaDetailFragment newInstance(String authorId, int type) {
        Bundle args = new Bundle();
        args.putString("author_id", authorId);
        args.putInt("type", type);
        SelfMediaDetailFragment fragment = new SelfMediaDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // dimen3, converted to pixels, sets the gap width, and the gap is painted white.
        recyclerView.addItemDecoration(new LanmeLorListDivider(getResources().getDimensionPixelSize(R.dimen.dimen3), Color.WHITE));
        adapter = new LanmeLorListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Requests page 1 with up to 20 items.
        DataInvokeUtil.getApi(SelfMediaApi.class)
                .getContentList(getArguments().getString("author_id"), getArguments().getInt("type"), 1, 20)
                .map(body -> {
                    ArticleListData data = new ArticleListData();
                    // Invalid JSON throws here inside map. Rx turns that into onError, and the
                    // BaseObserver default only logs it.
                    data.parse(new JSONObject(body));
                    return data;
                })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<ArticleListData>() {
                    @Override
                    public void onNext(ArticleListData data) {
                        // The adapter gets the parsed list and is redrawn as a whole.
                        adapter.setData(data.articleList);
                        adapter.notifyDataSetChanged();
                    }
                });
        // The RecyclerView is the whole view and is returned at once; the list stays empty until
        // the response arrives.
        return recyclerView;
    }
}
