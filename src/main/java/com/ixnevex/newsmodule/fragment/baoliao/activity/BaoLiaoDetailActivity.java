/*
 * Shows a BaoLiaoDetailFragment for the intent's id and status, and shows the like badge only when
 * the fragment reports a status whose first value is 2. setArticleItem turns a BaoLiaoMeta into an
 * ArticleItem, taking the url from the intent, and keeps it in the public articleItem field.
 */
package com.ixnevex.newsmodule.fragment.baoliao.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixnevex.assembly.views.LikeBadgeView;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.baoliao.frag.BaoLiaoDetailFragment;
import com.ixnevex.newsmodule.fragment.baoliao.model.mine.BaoLiaoMeta;

public class BaoLiaoDetailActivity extends BaseBackActivity {
    public LikeBadgeView likeBadgeView;
    public ArticleItem articleItem;

    @Override
    public int getLayoutResID() {
        return R.layout.baoliao_detail_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.baoliao_title);
        likeBadgeView = findViewById(R.id.likeBadgeView);
        Bundle args = new Bundle();
        // A missing id becomes 0 and a missing status becomes 1.
        args.putLong("id", getIntent().getLongExtra("id", 0));
        args.putInt("status", getIntent().getIntExtra("status", 1));
        BaoLiaoDetailFragment fragment = new BaoLiaoDetailFragment();
        fragment.setArguments(args);
        // The consumer reads only the first value: 2 shows the badge, and any other value hides
        // it.
        fragment.consumer = statusMeta -> likeBadgeView.setVisibility(statusMeta.first == 2 ? View.VISIBLE : View.GONE);
        // replace, not add, so the container holds only this new fragment, even after the activity
        // is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.baoliaoContainer, fragment).commit();
    }

    public void setArticleItem(BaoLiaoMeta meta) {
        articleItem = new ArticleItem();
        articleItem.setId(meta.getId());
        articleItem.setTitle(meta.getTitle());
        articleItem.setSummary(meta.getContent());
        // Only these five fields are set; the rest of the ArticleItem is left unset.
        articleItem.setUrl(getIntent().getStringExtra("url"));
        articleItem.setSupportCount(meta.getFavorCount());
    }
}
