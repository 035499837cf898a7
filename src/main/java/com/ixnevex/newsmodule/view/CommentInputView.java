/*
 * Inline comment bar that inflates its own layout. The host sets the cancel button's handler, the
 * article and the listener through public fields. Send goes through CommentPopupWindow.submit,
 * with hide as the close action. destory hides the keyboard and drops the listener and the cancel
 * click handler.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

public class CommentInputView extends LinearLayout {
    public View cancelComment;
    public ArticleItem articleItem;
    public CommentPopupWindow.SubmitCommentListener commentListener;
    private final EditText input;

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.comment_input_view, this);
        input = findViewById(R.id.commentEdit);
        cancelComment = findViewById(R.id.cancelComment);
        // articleItem and commentListener are read when send is clicked, not here, so the host may
        // set them after construction.
        findViewById(R.id.commentSend).setOnClickListener(v -> CommentPopupWindow.submit(getContext(), articleItem, input, this::hide, commentListener));
    }

    public void hide() {
        input.clearFocus();
        // The keyboard is hidden through the edit text's window token. The call is skipped when no
        // input manager is returned.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    public void destory() {
        hide();
        commentListener = null;
        cancelComment.setOnClickListener(null);
    }
}
