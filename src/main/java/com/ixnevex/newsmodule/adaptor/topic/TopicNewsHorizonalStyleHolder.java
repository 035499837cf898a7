/*
 * Shows a topic as a title above a horizontally scrolling list of its items. The constructor
 * colors the left bar and sets up the horizontal RecyclerView with its divider. setData tags the
 * title and open button with the item and refills the adapter. onClick reads that tag back and
 * opens the topic. catalogItem has to be set before setData, because setData copies it into the
 * adapter; a click also passes it on.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.model.news.PayTipsUtilsKt;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.ViewHolderBase;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class TopicNewsHorizonalStyleHolder extends ViewHolderBase implements View.OnClickListener {
    /**
     * Field initializers run after ViewHolderBase's constructor, so these lookups work on the item
     * view.
     */
    RecyclerView topicHorizonalList = findViewById(R.id.topicHorizonalList);
    TextView topicTitle = findViewById(R.id.topicTitle);
    private View clickOpenTopic = findViewById(R.id.clickOpenTopic);
    private View leftRect = findViewById(R.id.leftRect);
    HorzionalTopicAdapter horzionalTopicAdapter;
    //所属栏目
    public CatalogItem catalogItem;

    public TopicNewsHorizonalStyleHolder(View itemView) {
        super(itemView);
        int themeColor = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getMainColor();
        // A main color of -1 is treated as unset. The fallback is gray, replaced by the parsed
        // navigate_show_selected_color when parsing succeeds. Any parse exception leaves gray.
        if (themeColor == -1) {
            themeColor = Color.GRAY;
            try {
                themeColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getNavigate_show_selected_color());
            } catch (Exception e) {

            }
        }
        leftRect.setBackgroundColor(themeColor);
        horzionalTopicAdapter = new HorzionalTopicAdapter(itemView.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topicHorizonalList.setLayoutManager(layoutManager);
        // The divider adds dimen10 of spacing between horizontal items.
        topicHorizonalList.addItemDecoration(new HorizonalRecyclerViewDivider(itemView.getResources().getDimensionPixelOffset(R.dimen.dimen10)));
        clickOpenTopic.setOnClickListener(this);
        topicTitle.setOnClickListener(this);
    }

    public void setData(ArticleItem data) {
        // Both click targets carry the same item, which onClick reads back from the tag.
        clickOpenTopic.setTag(data);
        topicTitle.setTag(data);
        PayTipsUtilsKt.payTips(topicTitle, itemView.getResources().getText(R.string.pay_a_pei), data, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // With no special list the old items are cleared, so a reused holder does not show the
        // previous topic's items.
        if (data.getSpecial() != null) {
            // The adapter's list is replaced in place, and setAdapter is called again so the
            // RecyclerView re-reads it.
            horzionalTopicAdapter.catalogItem = catalogItem;
            horzionalTopicAdapter.getData().clear();
            horzionalTopicAdapter.getData().addAll(data.getSpecial());
            topicHorizonalList.setAdapter(horzionalTopicAdapter);
        } else {
            horzionalTopicAdapter.getData().clear();
            horzionalTopicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The cast relies on setData having tagged the clicked view with an ArticleItem.
        ArticleItem item = (ArticleItem) v.getTag();
        NewsItemClickUtils.OpenItemNewsHandle(itemView.getContext(), NewsType.TOPIC, item, catalogItem);
    }
}
