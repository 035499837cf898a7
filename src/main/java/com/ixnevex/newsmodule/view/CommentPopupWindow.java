package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.NewsInvoke;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.pelrelia.app.user.model.UserInfo;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CommentPopupWindow extends PopupWindow {
    public ArticleItem articleItem;
    public SubmitCommentListener commentListener;
    private final Context context;
    private final EditText input;

    public CommentPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.comment_popup_window, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        input = getContentView().findViewById(R.id.commentEdit);
        getContentView().findViewById(R.id.commentSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(CommentPopupWindow.this.context, articleItem, input.getText().toString(), new SubmitCommentListener() {
                    @Override
                    public void success() {
                        input.setText("");
                        dismiss();
                        if (commentListener != null) commentListener.success();
                    }

                    @Override
                    public void failed() {
                        if (commentListener != null) commentListener.failed();
                    }
                });
            }
        });
    }

    public void show(View anchor) {
        if (!UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context);
            return;
        }
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void destory() {
        dismiss();
        commentListener = null;
    }

    public static void submit(final Context context, ArticleItem item, String content, final SubmitCommentListener listener) {
        if (!UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context);
            return;
        }
        if (item == null || TextUtils.isEmpty(content.trim())) {
            ToastUtil.show(context, R.string.comment_empty_content);
            return;
        }
        NewsInvoke.api().addComment(item.getId(), UserInfo.getUserInfo(context).getUserid(), content.trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    if (new JSONObject(body).optBoolean("state")) {
                        ToastUtil.show(context, R.string.comment_submit_ok);
                        listener.success();
                    } else {
                        ToastUtil.show(context, R.string.comment_submit_fail);
                        listener.failed();
                    }
                }, error -> {
                    ToastUtil.show(context, R.string.comment_submit_fail);
                    listener.failed();
                });
    }

    public interface SubmitCommentListener {
        void success();

        void failed();
    }
}
