/*
 * Builds and shows the share popup for an article. It loads the default grid items, removes the
 * likes cell, and removes the collection and comment cells unless they are requested. Taps go to
 * ShareGridClickUtil. The removals must happen before the list goes to the window, because click
 * positions index this same list.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.ixnevex.umeng_social_sdk_res_lib.view.SharePopGridWindow;

public class ShareGridPopUtils {

    public static void show(final Context context, final ArticleItem item, final CatalogItem catalogItem, boolean withCollection, boolean withComment, View anchor) {
        final ShareGridDataUtil util = new SBShareUtils();
        util.initBaseShareGridData(context);
        util.removeGridItem(ShareGridDataUtil.Likes);
        // The controller exists only when collection is wanted. A null controller is also the
        // signal to remove the collection cell.
        final CollectionController controller = withCollection ? new CollectionController(context, catalogItem, item, null) : null;
        if (controller == null) {
            util.removeGridItem(ShareGridDataUtil.Collection);
        }
        if (!withComment) {
            util.removeGridItem(ShareGridDataUtil.Comment);
        }
        SharePopGridWindow window = new SharePopGridWindow(context);
        // The lambda captures util and controller, so clicks resolve against the trimmed list. No
        // after-handled callback is passed.
        window.setShareGirdListener((parent, view, position, id) -> ShareGridClickUtil.ShareGridClickHandle(controller, util, position, item, catalogItem, context, null));
        window.setShareGridAdaptorData(util.BaseShareGridData);
        window.show(anchor);
    }
}
