/*
 * Keeps the editable list of share grid items for SharePopGridWindow. initBaseShareGridData
 * rebuilds the list with four platform items, keyed by their localized labels, and four action
 * items keyed by the constants below. The other methods find items by key and change or remove
 * them in place. Because the window copies the list but not the items, field edits still show on
 * its next redraw.
 */
package com.ixnevex.umeng_social_sdk_res_lib.utils;

import android.content.Context;

import com.ixnevex.model.R;
import com.ixnevex.umeng_social_sdk_res_lib.model.ShareGridItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareGridDataUtil {
    public static final String Likes = "点赞";
    public static final String Comment = "评论";
    public static final String Collection = "收藏";
    public static final String CancelCollection = "取消收藏";
    public static final String CopyLink = "复制链接";

    /**
     * Each instance has its own list, which stays empty until initBaseShareGridData runs.
     */
    public List<ShareGridItem> BaseShareGridData = new ArrayList<>();

    public void initBaseShareGridData(Context context) {
        // Clearing first means repeated calls still give eight items rather than duplicates.
        BaseShareGridData.clear();
        addPlatform(context.getString(R.string.hb_share_wechat), R.drawable.hb_share_wechat);
        addPlatform(context.getString(R.string.hb_share_moments), R.drawable.hb_share_moments);
        addPlatform(context.getString(R.string.hb_share_qq), R.drawable.hb_share_qq);
        addPlatform(context.getString(R.string.hb_share_weibo), R.drawable.hb_share_weibo);
        BaseShareGridData.add(new ShareGridItem(Collection, R.drawable.hb_share_collect, Collection));
        BaseShareGridData.add(new ShareGridItem(Comment, R.drawable.hb_share_comment, Comment));
        BaseShareGridData.add(new ShareGridItem(Likes, R.drawable.hb_share_like, Likes));
        BaseShareGridData.add(new ShareGridItem(CopyLink, R.drawable.hb_share_copylink, CopyLink));
    }

    /**
     * Platform items use their label as the key, so lookups must pass the same localized string.
     */
    private void addPlatform(String label, int icon) {
        BaseShareGridData.add(new ShareGridItem(label, icon, label));
    }

    /**
     * Returns the first item with an equal key, or null if none matches; key must be non-null.
     */
    private ShareGridItem find(String key) {
        for (ShareGridItem item : BaseShareGridData) {
            if (key.equals(item.key))
                return item;
        }
        return null;
    }

    /**
     * Removes every item with the key, not only the first; the iterator allows removal while
     * looping.
     */
    public void removeGridItem(String key) {
        Iterator<ShareGridItem> iterator = BaseShareGridData.iterator();
        while (iterator.hasNext()) {
            if (key.equals(iterator.next().key))
                iterator.remove();
        }
    }

    public void setGridItemLable(String key, String label) {
        ShareGridItem item = find(key);
        if (item != null)
            item.label = label;
    }

    /**
     * isSupport 1 marks the item selected, and any other value clears it. A supportCount of 5
     * shows the badge "5", while 0 or less sets badge to null, which hides it.
     */
    public void initLike(String key, int isSupport, int supportCount) {
        ShareGridItem item = find(key);
        if (item != null) {
            item.selected = isSupport == 1;
            item.badge = supportCount > 0 ? String.valueOf(supportCount) : null;
        }
    }

    /**
     * A color of 0 makes the grid fall back to its default badge color.
     */
    public void setGridItemBadgeViewColor(String key, int color) {
        ShareGridItem item = find(key);
        if (item != null)
            item.badgeColor = color;
    }
}
