/*
 * Finds two style layouts under one parent view and builds their holders on demand.
 * initExtraTopicStyle3Holder makes a fresh ExtraStyle3Holder on every call. The horizontal style
 * layout is inflated, shown and given its holder at most once.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.view.View;
import android.view.ViewStub;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraStyle3Holder;

public class TopicExtraStyleHolder {
    public View extraTopicStyleLayout3;
    public ExtraStyle3Holder extraTopicStyle3Holder;
    public TopicNewsHorizonalStyleHolder topicNewsHorizonalStyleHolder;
    private View horizonalStyleLayout;

    public TopicExtraStyleHolder(View extraTopicStyle) {
        extraTopicStyleLayout3 = extraTopicStyle.findViewById(R.id.extraTopicStyleLayout3);
        horizonalStyleLayout = extraTopicStyle.findViewById(R.id.topicHorizonalStyleLayout);
    }

    public void initExtraTopicStyle3Holder() {
        extraTopicStyle3Holder = new ExtraStyle3Holder(extraTopicStyleLayout3);
    }

    public void initHorzionalStyle() {
        // A ViewStub can be inflated only once, so the inflated view replaces the field and later
        // calls skip this step.
        if (horizonalStyleLayout instanceof ViewStub) {
            horizonalStyleLayout = ((ViewStub) horizonalStyleLayout).inflate();
        }
        horizonalStyleLayout.setVisibility(View.VISIBLE);
        // The layout is made visible on every call, but its holder is built only the first time
        // and then reused.
        if (topicNewsHorizonalStyleHolder == null) {
            topicNewsHorizonalStyleHolder = new TopicNewsHorizonalStyleHolder(horizonalStyleLayout);
        }
    }
}
