/*
 * Turns ComponentItem entries into clickable text rows. componentView builds one row, and
 * addComponentList fills a container with one row per item. A click hands the item to
 * ComponentClickUtils.OpenItemComponent.
 */
package com.ixnevex.newsmodule.newsdetail_component;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;

import java.util.List;

public class NewsDetailComponentUtils {

    public static void addComponentList(ViewGroup container, List<ComponentItem> components, ArticleItem articleItem, Activity activity, FragmentManager fragmentManager, int type, Fragment host) {
        // The container is cleared first, so a null list leaves it empty and no old rows remain.
        container.removeAllViews();
        if (components == null) {
            return;
        }
        for (ComponentItem item : components) {
            container.addView(componentView(activity, container, item));
        }
    }

    public static View componentView(Context context, ViewGroup parent, final ComponentItem item) {
        // Inflated without attaching, so the caller must add the returned view itself.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.news_component_item, parent, false);
        // A null or empty title falls back to item.name.
        view.setText(TextUtils.isEmpty(item.getTitle()) ? item.name : item.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentClickUtils.OpenItemComponent(v.getContext(), item, null);
            }
        });
        return view;
    }
}
