/*
 * Maps a numeric news type to its localized label. Any type without a case returns an empty
 * string.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.ixnevex.newsmodule.R;

public class NewsTypeTitle {

    public static String newstypetitle(int newsType, Context context) {
        switch (newsType) {
            // Case 2 matches NewsItemClickUtils.PHOTO_SET. The live case uses the compile-time
            // constant MICRO_LIVE, so it must differ from every other case value here or the
            // switch will not compile.
            case 2:
                return context.getString(R.string.newstype_label_images);
            case 4:
                return context.getString(R.string.newstype_label_link);
            case NewsItemClickUtils.MICRO_LIVE:
                return context.getString(R.string.newstype_label_live);
            case 8:
                return context.getString(R.string.newstype_label_topic);
            case 9:
                return context.getString(R.string.newstype_label_video);
            case 16:
                return context.getString(R.string.newstype_label_interact);
            default:
                return "";
        }
    }
}
