/*
 * Carries out the action behind a tapped cell of the share grid. The cell is found by position in
 * the grid's item list, and its key picks the action: toggle collection through a controller, open
 * comments, copy the link, or send the title and URL through the system share chooser. The short
 * overload passes no controller, so a collection tap then only runs the callback.
 */
package com.ixnevex.newsmodule.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.umeng_social_sdk_res_lib.model.ShareGridItem;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;

public class ShareGridClickUtil {

    public static void ShareGridClickHandle(ShareGridDataUtil util, int position, ArticleItem item, CatalogItem catalogItem, Context context, Runnable afterHandled) {
        ShareGridClickHandle(null, util, position, item, catalogItem, context, afterHandled);
    }

    public static void ShareGridClickHandle(CollectionController controller, ShareGridDataUtil util, int position, ArticleItem item, CatalogItem catalogItem, Context context, Runnable afterHandled) {
        // A null item or an out-of-range position returns before afterHandled runs.
        if (item == null || position < 0 || position >= util.BaseShareGridData.size()) {
            return;
        }
        ShareGridItem gridItem = util.BaseShareGridData.get(position);
        String key = gridItem.key;
        // Putting the constant first keeps a null key from throwing. A null key ends up in the
        // share branch.
        if (ShareGridDataUtil.Collection.equals(key)) {
            if (controller != null) {
                controller.collection();
            }
        } else if (ShareGridDataUtil.Comment.equals(key)) {
            Intent intent = new Intent(context, CommentActivity.class);
            intent.putExtra("data", item);
            context.startActivity(intent);
        } else if (ShareGridDataUtil.CopyLink.equals(key)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The title becomes the clip's label and the URL is the copied text.
            clipboard.setPrimaryClip(ClipData.newPlainText(item.getTitle(), item.getUrl()));
            ToastUtil.show(context, R.string.copy_link_done);
        } else {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, item.getTitle());
            // A null URL adds nothing after the title. For title "A" with no URL the shared text
            // is "A " with a trailing space.
            send.putExtra(Intent.EXTRA_TEXT, item.getTitle() + " " + (item.getUrl() == null ? "" : item.getUrl()));
            // The tapped cell's label becomes the chooser's title.
            context.startActivity(Intent.createChooser(send, gridItem.label));
        }
        // Runs after every handled key, including a collection tap with no controller.
        if (afterHandled != null) {
            afterHandled.run();
        }
    }
}
