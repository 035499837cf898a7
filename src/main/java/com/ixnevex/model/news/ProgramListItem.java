/*
 * Classifies an entry with start and end times by comparing them with the current time.
 */
package com.ixnevex.model.news;

import com.ixnevex.assembly.util.DateParse;

import java.util.Date;

public class ProgramListItem {
    public enum GuideItemState {LIVE, COMING_SOON, REPLAY, NONE}

    public String name;
    public String starttime;
    public String endtime;

    public static GuideItemState getItemState(ProgramListItem item) {
        try {
            // With start 10:00 and end 11:00: at 9:00 the result is COMING_SOON, at 10:30 LIVE,
            // and at 11:00 or later REPLAY. A null or unparseable time gives NONE.
            Date now = new Date();
            if (now.before(DateParse.mDateFormat.parse(item.starttime)))
                return GuideItemState.COMING_SOON;
            if (now.before(DateParse.mDateFormat.parse(item.endtime)))
                return GuideItemState.LIVE;
            return GuideItemState.REPLAY;
        } catch (Exception e) {
            return GuideItemState.NONE;
        }
    }
}
