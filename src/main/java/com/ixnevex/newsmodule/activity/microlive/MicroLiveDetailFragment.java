/*
 * Shows the posts of one live article in a list, loading them at start and again whenever a
 * ChangeMicroLiveDetailOrderEvent switches the sort order. The article comes from the "data"
 * argument. load sends a request with the current order, and the result arrives through success or
 * fault, which fill the adapter and toggle the empty view. The EventBus registration made in
 * initOther is undone in onDestroyView, together with the request.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsInvoke;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicroLiveDetailFragment extends BaseFragment implements DataInvokeCallBack<ArticleListData> {
    private final NewsInvoke invoke = new NewsInvoke();
    private ArticleItem articleItem;
    private PostAdapter adapter;
    private TextView emptyView;
    /**
     * Holds 0 or 1, derived from the event flag; it starts at 0, which matches a true flag.
     */
    private int order = 0;

    @Override
    public int getLayoutResID() {
        return R.layout.micro_live_detail_fragment;
    }

    @Override
    protected void initArgs() {
        // Without a "data" parcelable this field stays null and load sends nothing, so the list
        // stays empty.
        articleItem = getArguments().getParcelable("data");
    }

    @Override
    public void initView() {
        RecyclerView list = mRootView.findViewById(R.id.livePostList);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PostAdapter();
        list.setAdapter(adapter);
        emptyView = mRootView.findViewById(R.id.livePostEmpty);
    }

    @Override
    protected void initOther() {
        EventBus.getDefault().register(this);
        load();
    }

    private void load() {
        if (articleItem != null) {
            // The same NewsInvoke is reused for every request, so destory is called on it before a
            // new request is issued, just as onDestroyView does.
            invoke.destory();
            invoke.invoke(NewsInvoke.api().getLivePosts(articleItem.getId(), order, 1, 50), new ArticleListData(), this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderChanged(ChangeMicroLiveDetailOrderEvent event) {
        // For example, with order at 0, a false flag gives 1 and the list reloads; a second false
        // event changes nothing and sends no request.
        int newOrder = event.getData() ? 0 : 1;
        if (newOrder != order) {
            order = newOrder;
            load();
        }
    }

    @Override
    public void success(ArticleListData data) {
        // setData replaces a null articleList with an empty list, so in that case the empty view
        // shows.
        adapter.setData(data.articleList);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void fault(Object errorFlag) {
        // On failure the previous posts stay, and the empty view appears only if nothing was
        // loaded before.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Unregisters first so that no later order event can trigger load while the views are
        // being torn down.
        EventBus.getDefault().unregister(this);
        invoke.destory();
        super.onDestroyView();
    }

    class PostAdapter extends BaseRecyclerAdapter<ArticleItem> {
        PostAdapter() {
            super(getActivity());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.micro_live_post_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ArticleItem post = getItem(position);
            ((TextView) holder.itemView.findViewById(R.id.livePostTime)).setText(post.getPublishdate_format());
            ((TextView) holder.itemView.findViewById(R.id.livePostContent)).setText(post.getSummary());
            ImageView image = holder.itemView.findViewById(R.id.livePostImage);
            // The image is hidden when the post has no logo, but GlideUtils is still called with
            // that value.
            image.setVisibility(TextUtils.isEmpty(post.getLogo()) ? View.GONE : View.VISIBLE);
            GlideUtils.loadUrl(post.getLogo(), image, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        }
    }
}
