/*
 * Builds the user-center screen: a name line that shows the signed-in nickname or a sign-in
 * prompt, and a vertical list of links taken from the server config, each opened through the
 * system's ACTION_VIEW intent.
 */
package com.ixnevex.appfactory.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.adaptor.NewUserCenterRecyclerAdaptor;
import com.ixnevex.model.H5LinkItem;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.pelrelia.app.user.model.UserInfo;

public class UserCeneterHomeActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.activity_user_center;
    }

    /**
     * All of this runs on every resume rather than once in onCreate, so after returning from the
     * login flow the name line and its listener match the current login state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setTitle(R.string.user_center_title);
        TextView name = findViewById(R.id.user_center_name);
        UserInfo user = UserInfo.getUserInfo(this);
        if (user.isLogin()) {
            name.setText(user.getNickname());
            // Clearing the listener stops a signed-in user from starting login again when an
            // earlier resume had set one.
            name.setOnClickListener(null);
        } else {
            name.setText(R.string.user_center_sign_in);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginUtils.invokeLogin(UserCeneterHomeActivity.this);
                }
            });
        }
        RecyclerView links = findViewById(R.id.user_center_links);
        links.setLayoutManager(new LinearLayoutManager(this));
        NewUserCenterRecyclerAdaptor<H5LinkItem> adaptor = new NewUserCenterRecyclerAdaptor<>(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getUser_center(), this);
        adaptor.setOnItemClickListenser(new NewUserCenterRecyclerAdaptor.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, H5LinkItem item) {
                // Items with an empty url do nothing; any other url goes to whichever app handles
                // ACTION_VIEW for it.
                if (!TextUtils.isEmpty(item.getUrl()))
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
            }
        });
        links.setAdapter(adaptor);
    }
}
