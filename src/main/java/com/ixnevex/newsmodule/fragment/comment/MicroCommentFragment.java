/*
 * Shows the comments of the article passed in the "data" argument, with an input view for posting
 * more. initOther starts the first load. onRefresh fetches the first 50 comments, fills the
 * adapter from data.meta and writes the total onto badge views in the host activity's window. A
 * successful post also calls onRefresh, and only one request subscription is alive at any time.
 */
package com.ixnevex.newsmodule.fragment.comment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.assembly.views.BadgeView;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.ixnevex.newsmodule.utils.NewsInvoke;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.newsmodule.view.CommentPopupWindow;
import com.pelrelia.app.user.utils.RxUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class MicroCommentFragment extends BaseFragment {
    private ArticleItem articleItem;
    private CommentAdapter adapter;
    private TextView emptyView;
    private Disposable request;

    @Override
    public int getLayoutResID() {
        return R.layout.micro_comment_fragment;
    }

    @Override
    protected void initArgs() {
        articleItem = getArguments().getParcelable("data");
    }

    @Override
    public void initView() {
        RecyclerView list = mRootView.findViewById(R.id.commentList);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommentAdapter();
        list.setAdapter(adapter);
        emptyView = mRootView.findViewById(R.id.commentEmpty);
        CommentInputView input = mRootView.findViewById(R.id.commentInputView);
        // When this argument is true the input view is hidden, which leaves the list read-only.
        boolean embedded = getArguments().getBoolean("fuck", false);
        input.setVisibility(embedded ? View.GONE : View.VISIBLE);
        input.cancelComment.setVisibility(View.GONE);
        input.articleItem = articleItem;
        // A successful post reloads the list, so the new comment and the new total appear.
        input.commentListener = new CommentPopupWindow.SubmitCommentListener() {
            @Override
            public void success() {
                onRefresh();
            }

            @Override
            public void failed() {
            }
        };
    }

    @Override
    protected void initOther() {
        onRefresh();
    }

    public void onRefresh() {
        // adapter stays null until initView has run, so calls made before that do nothing.
        if (articleItem == null || adapter == null) {
            return;
        }
        // Disposing the earlier request stops an older, slower response from overwriting a newer
        // list.
        if (request != null) {
            request.dispose();
        }
        // Always asks for page 1 with size 50. On failure the current rows stay, and the empty
        // view appears only if the adapter holds no rows.
        request = NewsInvoke.api().getComments(articleItem.getId(), 1, 50)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(body -> {
                    List<JSONObject> comments = new ArrayList<>();
                    // A body that is not valid JSON throws here, and RxJava passes the exception
                    // to the error handler.
                    JSONObject data = new JSONObject(body).optJSONObject("data");
                    JSONArray meta = data == null ? null : data.optJSONArray("meta");
                    for (int i = 0; meta != null && i < meta.length(); i++) {
                        comments.add(meta.getJSONObject(i));
                    }
                    adapter.setData(comments);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                    // The server's total wins over the loaded size: with 50 comments loaded and
                    // total 120 the badges show 120, and with no total they show 50.
                    showCount(data == null ? comments.size() : data.optInt("total", comments.size()));
                }, error -> emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE));
    }

    /** Shows the article's comment count on the comment badges of the screen that holds this list. */
    private void showCount(int count) {
        // findViewById returns the first view with each id anywhere in the window; an id that is
        // not found is skipped.
        View host = getActivity().getWindow().getDecorView();
        BadgeView badge = host.findViewById(R.id.badgeView_comments);
        if (badge != null) {
            badge.setBadgeText(count + "");
            badge.showBadgeText(count > 0);
        }
        TextView badgeText = host.findViewById(R.id.badgeTextView);
        if (badgeText != null) {
            badgeText.setText(count + "");
        }
    }

    @Override
    public void onDestroyView() {
        if (request != null) {
            request.dispose();
        }
        super.onDestroyView();
    }

    class CommentAdapter extends BaseRecyclerAdapter<JSONObject> {
        CommentAdapter() {
            super(getActivity());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract, and the
            // child views are looked up again on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.micro_comment_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // optString returns an empty string for a missing key, so absent fields show as blank.
            JSONObject comment = getItem(position);
            ((TextView) holder.itemView.findViewById(R.id.commentName)).setText(comment.optString("nickname"));
            ((TextView) holder.itemView.findViewById(R.id.commentTime)).setText(comment.optString("addtime"));
            ((TextView) holder.itemView.findViewById(R.id.commentContent)).setText(comment.optString("content"));
        }
    }
}
