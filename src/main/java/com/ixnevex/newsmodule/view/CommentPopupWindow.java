/*
 * Bottom popup for writing a comment, plus the submit routine that CommentInputView also uses.
 * show and submit both check login first, and start the login flow instead when the user is signed
 * out. submit trims the text and posts it with the user id. A true "state" in the response clears
 * the input, runs the caller's close action and notifies the listener. Any other result, or an
 * error, shows a failure toast and calls failed.
 */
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
import com.pelrelia.app.user.utils.RxUtils;

import org.json.JSONObject;

public class CommentPopupWindow extends PopupWindow {
    public ArticleItem articleItem;
    public SubmitCommentListener commentListener;
    private final Context context;
    private final EditText input;

    public CommentPopupWindow(Context context) {
        // The popup spans the full width and wraps its content height. Passing true makes it
        // focusable, so the edit text can take keyboard input.
        super(LayoutInflater.from(context).inflate(R.layout.comment_popup_window, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Resize mode shrinks the window above the soft keyboard instead of letting the keyboard
        // cover it.
        setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        input = getContentView().findViewById(R.id.commentEdit);
        // The fields are read when send is clicked, so articleItem and commentListener must be set
        // before the user sends.
        getContentView().findViewById(R.id.commentSend).setOnClickListener(v -> submit(context, articleItem, input, this::dismiss, commentListener));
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

    /**
     * Package-private so both comment views in this package share one path. close runs only on
     * success.
     */
    static void submit(final Context context, ArticleItem item, final EditText input, final Runnable close, final SubmitCommentListener listener) {
        if (!UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context);
            return;
        }
        String content = input.getText().toString();
        // Text that is only whitespace counts as empty. A null item shows the same empty-content
        // toast.
        if (item == null || TextUtils.isEmpty(content.trim())) {
            ToastUtil.show(context, R.string.comment_empty_content);
            return;
        }
        // The trimmed text is what gets posted, so "  hi " is sent as "hi".
        NewsInvoke.api().addComment(item.getId(), UserInfo.getUserInfo(context).getUserid(), content.trim())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(body -> {
                    // A body that is not JSON makes the JSONObject constructor throw. RxJava
                    // passes that exception to the error consumer, so it also ends in failed. A
                    // missing "state" reads as false.
                    if (new JSONObject(body).optBoolean("state")) {
                        ToastUtil.show(context, R.string.comment_submit_ok);
                        input.setText("");
                        close.run();
                        // listener was captured when submit was called, so destory clearing the
                        // field afterwards does not stop this callback.
                        if (listener != null) listener.success();
                    } else {
                        failed(context, listener);
                    }
                }, error -> failed(context, listener));
    }

    private static void failed(Context context, SubmitCommentListener listener) {
        ToastUtil.show(context, R.string.comment_submit_fail);
        if (listener != null) listener.failed();
    }

    /**
     * success arrives after the input is cleared and the close action has run. failed arrives
     * after the failure toast.
     */
    public interface SubmitCommentListener {
        void success();

        void failed();
    }
}
