/*
 * Sends analytics events for app start, app end and article reads. A read event's value is the
 * article id and an increment joined by a colon, such as "42:3" for id 42 and increment 3.
 */
package com.ixnevex.reslib.analysis;

import android.content.Context;

import com.ixnevex.model.news.ArticleItem;
import com.pelrelia.android.analytics.HqyAgent;

public class AnalysisUtils {

    public static void startAppAnalysis(Context context) {
        HqyAgent.onEvent(context, "app_start", null);
    }

    public static void killAppAnalysis(Context context) {
        HqyAgent.onEvent(context, "app_end", null);
    }

    public static void readsAnalysis(Context context, ArticleItem item, int virtualIncrement) {
        HqyAgent.onEvent(context, "read", item.getId() + ":" + virtualIncrement);
    }
}
