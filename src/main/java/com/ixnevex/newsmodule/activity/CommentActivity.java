/*
 * Screen that hosts a MicroCommentFragment, passing the intent's data parcelable on under the same
 * key.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.comment.MicroCommentFragment;

public class CommentActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.comment_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.comment);
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            MicroCommentFragment fragment = new MicroCommentFragment();
            Bundle args = new Bundle();
            args.putParcelable("data", getIntent().getParcelableExtra("data"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.commentContainer, fragment).commit();
        }
    }
}
