/*
 * Base activity that places a back title bar above each subclass layout, wires its back and more
 * buttons, shows the activity title in it, and colors it from the server config. Subclasses supply
 * the layout through getLayoutResID and may override moreClicked and getContent_show_top_color.
 */
package com.ixnevex.model.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.model.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public abstract class BaseBackActivity extends AppCompatActivity {
    public View mRootView;
    public View mTitileBar;
    public TextView mTitlebar_name;
    public View mTitlebar_MoreContainer;

    public abstract int getLayoutResID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = getLayoutInflater().inflate(getLayoutResID(), null);
        // A layout that already holds its own title bar is used as is. Otherwise it goes below the
        // inflated bar with height 0 and weight 1, so it fills the remaining space.
        if (content.findViewById(R.id.mTitileBar) == null) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            getLayoutInflater().inflate(R.layout.hb_back_titlebar, root);
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            content = root;
        }
        mRootView = content;
        setContentView(mRootView);
        // These lookups need the bar's ids to be present, which holds for the inflated bar and
        // must hold for any layout that brings its own.
        mTitileBar = findViewById(R.id.mTitileBar);
        mTitlebar_name = findViewById(R.id.mTitlebar_name);
        mTitlebar_MoreContainer = findViewById(R.id.mTitlebar_MoreContainer);
        mTitlebar_name.setText(getTitle());
        findViewById(R.id.mTitlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitlebar_MoreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreClicked();
            }
        });
        // An unparsable or missing color is caught and printed, leaving the bar's layout
        // background in place.
        try {
            mTitileBar.setBackgroundColor(Color.parseColor(getContent_show_top_color()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String getContent_show_top_color() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show_top_color();
    }

    protected void moreClicked() {
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The field is null until onCreate finds it, so title changes made before then reach only
        // the framework.
        if (mTitlebar_name != null)
            mTitlebar_name.setText(title);
    }
}
