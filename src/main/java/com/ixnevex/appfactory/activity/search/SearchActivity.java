/*
 * Runs a keyword search against the app API and lists the matching articles. Submitting the input
 * field triggers search, which fetches and parses the response on an io thread. The result list
 * and the keyword are then handed to the adaptor on the main thread. Tapping a row opens that
 * article through NewsItemClickUtils according to its type. Every search subscription is held in
 * one CompositeDisposable that is disposed in onDestroy, so results arriving later are not
 * delivered.
 */
package com.ixnevex.appfactory.activity.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.adaptor.SearchListItemRecyclerAdaptor;
import com.ixnevex.appfactory.model.SearchNewsItem;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class SearchActivity extends BaseBackActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private SearchListItemRecyclerAdaptor adaptor;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.search_title);
        adaptor = new SearchListItemRecyclerAdaptor(this);
        adaptor.itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void OnItemClick(int position, boolean isFromAdaptor, BaseRecyclerAdapter adapter) {
                ArticleItem item = adaptor.getItem(position).articleItem;
                NewsItemClickUtils.OpenItemNewsHandle(SearchActivity.this, item.getType(), item, null);
            }
        };
        RecyclerView list = findViewById(R.id.search_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adaptor);
        final EditText input = findViewById(R.id.search_input);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action runs a search with the trimmed text, not only the search key.
                // Returning true consumes the event.
                search(input.getText().toString().trim());
                return true;
            }
        });
    }

    /**
     * Each call adds its own subscription to disposables and does not cancel earlier searches.
     */
    void search(final String keyword) {
        disposables.add(DataInvokeUtil.getApi(DataInvokeUtil.AppApi.class).search(keyword)
                .map(body -> {
                    List<SearchNewsItem> items = new ArrayList<>();
                    // The expected body shape is {data:{meta:[article, ...]}}; a missing data or
                    // meta yields an empty list rather than an error.
                    JSONObject data = new JSONObject(body).optJSONObject("data");
                    JSONArray meta = data == null ? null : data.optJSONArray("meta");
                    for (int i = 0; meta != null && i < meta.length(); i++) {
                        items.add(new SearchNewsItem(ArticleItem.parse(meta.getJSONObject(i))));
                    }
                    return items;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // The keyword is set before the data, so both are in place when
                    // notifyDataSetChanged redraws the rows.
                    adaptor.searchKeyWords = keyword;
                    adaptor.setData(items);
                    adaptor.notifyDataSetChanged();
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
