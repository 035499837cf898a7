/*
 * Loads a list of self-media authors once in onCreate and shows their userName values in a plain
 * ListView. getAuthors selects the request, so a subclass can change which list is fetched while
 * keeping the parsing and navigation. The reply's data.meta array fills both authors and the
 * displayed names in the same order, which lets a tap's position find the author id.
 */
package com.lanmelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.lanmelor.utils.SelfMediaApi;
import com.pelrelia.app.user.controller.BaseController;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

// The signed-in user's followed self-media authors; a tap opens the author's page.
public class MySubscribeActivity extends BaseBackActivity {
    /**
     * Parallel to the adapter's names: index i in both lists refers to the same author.
     */
    private final List<JSONObject> authors = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.lanmelor_subscribe_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // A non-empty "title" extra overrides the default title.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.lanmelor_subscribe) : title);
        final ListView list = findViewById(R.id.subscribeList);
        // The empty view shows while the adapter is unset or has no rows.
        list.setEmptyView(findViewById(R.id.subscribeEmpty));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, MediaAuthorDetailActivity.class);
            // Passes the author's id as "author_id" to MediaAuthorDetailActivity.
            intent.putExtra("author_id", authors.get(position).getString("id"));
            startActivity(intent);
        });
        // The current user's CMS access token goes with the list request.
        getAuthors(DataInvokeUtil.getApi(SelfMediaApi.class), UserInfo.getUserInfo(this).getCmsAccessToken())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<String>() {
                    @Override
                    public void onNext(String body) {
                        JSONObject data = JSON.parseObject(body).getJSONObject("data");
                        // A missing data object or meta array leaves names empty, so the empty
                        // view shows instead of rows.
                        JSONArray meta = data == null ? null : data.getJSONArray("meta");
                        List<String> names = new ArrayList<>();
                        for (int i = 0; meta != null && i < meta.size(); i++) {
                            authors.add(meta.getJSONObject(i));
                            names.add(meta.getJSONObject(i).getString("userName"));
                        }
                        list.setAdapter(new ArrayAdapter<>(MySubscribeActivity.this, android.R.layout.simple_list_item_1, names));
                    }
                });
    }

    /**
     * Subclasses override this to fetch a different author list; the reply must keep the same
     * data.meta shape.
     */
    protected Observable<String> getAuthors(SelfMediaApi api, String token) {
        return api.getAttentionList(token);
    }
}
