/*
 * Binds the text parts of a tip-off list row: the avatar, nickname, formatted time, an optional
 * title, the collapsible content and two counters. Subclasses add their own views and must call
 * this updateData through super, as @CallSuper requires.
 */
package com.ixnevex.newsmodule.fragment.baoliao.holder;

import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.util.Reflect;
import com.ixnevex.model.utils.DefaultBgUtil;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter;
import com.ixnevex.newsmodule.fragment.baoliao.model.list.BaoNiaoListItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.zly.widget.CollapsedTextView;

public class BaoLiaoNavListPureTxtHolder extends RecyclerView.ViewHolder implements BaoLiaoNavListAdapter.ItemDataUpdater {
    /**
     * The avatar placeholder, read once per holder from AppFactoryGlobalConfig.
     */
    private Drawable defaultloding = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
    ImageView baoniaoRenNaoKe;
    TextView baoniaoren;
    TextView baoniaoshijian;
    private TextView baoniaoTitle;
    public CollapsedTextView baoniaobiaoti;
    Reflect reflect;
    TextView baoniaodianzanshu, baoniaodianpinglunshu;

    public BaoLiaoNavListPureTxtHolder(View v) {
        super(v);
        baoniaoRenNaoKe = v.findViewById(R.id.baoniaoRenNaoKe);
        baoniaoTitle = v.findViewById(R.id.baoniaoTitle);
        baoniaoren = v.findViewById(R.id.baoniaoren);
        baoniaoren.setTextColor(DefaultBgUtil.getFuckTitleColor(itemView.getContext()));
        baoniaoshijian = v.findViewById(R.id.baoniaoshijian);
        baoniaobiaoti = v.findViewById(R.id.baoniaobiaoti);
        // This wrapper is made once for the content view and used by updateData to reset the
        // view's private fields.
        reflect = Reflect.on(baoniaobiaoti);
        baoniaodianzanshu = v.findViewById(R.id.baoniaodianzanshu);
        baoniaodianpinglunshu = v.findViewById(R.id.baoniaodianpinglunshu);
    }

    @CallSuper
    @Override
    public void updateData(BaoNiaoListItem model) {
        GlideUtils.loadUrl(model.getAvatar(),baoniaoRenNaoKe,null,defaultloding,false,true);
        baoniaoren.setText(model.getNickName());
        baoniaoshijian.setText(model.getAddTime_format());
        baoniaobiaoti.setText(model.getContent());
        // A recycled view may still hold the expanded state and width left from the item it showed
        // before. Resetting mIsExpanded and mShowWidth makes each newly bound item start
        // collapsed.
        reflect.set("mIsExpanded", false);
        reflect.set("mShowWidth", 0);
        // An empty or null title hides the title view, and a non-empty one shows it again, because
        // the view may have been hidden for an earlier item.
        if (TextUtils.isEmpty(model.getTitle())) {
            baoniaoTitle.setVisibility(View.GONE);
        } else {
            baoniaoTitle.setVisibility(View.VISIBLE);
            baoniaoTitle.setText(model.getTitle());
        }
        // The two counters show favorCount and hitCount. They are turned into text by
        // concatenation, because an int passed to setText would be read as a resource id.
        baoniaodianzanshu.setText(model.getFavorCount() + "");
        baoniaodianpinglunshu.setText(model.getHitCount() + "");
    }
}
