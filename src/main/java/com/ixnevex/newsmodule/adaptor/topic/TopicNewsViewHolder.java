/*
 * Looks up the parts of a topic news row from its root view: the CMS field styles, the extra and
 * default style containers, and the base layout. The extra style holder is built at once, while
 * the default style holder waits for initDefaultStyleHolder. The hide methods set every direct
 * child of a container to GONE and leave the container itself as it was, so a caller can then show
 * only the child it needs.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

public class TopicNewsViewHolder {
    public CMSFieldStyleHolder cmsFieldStyleHolder;
    public View extraTopicStyle;
    public View defaultTopicStyle;
    public View baseTopicStyleLayout;
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public TopicExtraStyleHolder extraStyleHolder;

    public TopicNewsViewHolder(View rootView) {
        cmsFieldStyleHolder = new CMSFieldStyleHolder(rootView.findViewById(R.id.cmsStyleCollection));
        extraTopicStyle = rootView.findViewById(R.id.extraTopicStyle);
        defaultTopicStyle = rootView.findViewById(R.id.defaultTopicStyle);
        baseTopicStyleLayout = rootView.findViewById(R.id.baseTopicStyleLayout);
        extraStyleHolder = new TopicExtraStyleHolder(extraTopicStyle);
    }

    public void initDefaultStyleHolder() {
        // Builds a new holder on each call; TopicNewsDefaultStyleHolderTag is kept through its
        // NewsListViewBaseStyleHolder type.
        defaultStyleHolder = new TopicNewsDefaultStyleHolderTag(baseTopicStyleLayout);
    }

    public void hideExtraStyleAllChildView() {
        hideChildren(extraTopicStyle);
    }

    public void hideDefaultStyleAllChildView() {
        hideChildren(defaultTopicStyle);
    }

    private static void hideChildren(View parent) {
        // The container must be a ViewGroup, otherwise the cast throws ClassCastException; only
        // direct children are hidden, not deeper descendants.
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setVisibility(View.GONE);
        }
    }
}
