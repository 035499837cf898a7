package com.ixnevex.model.news;

import com.ixnevex.assembly.util.DateParse;

import java.util.Date;

public class ProgramListItem {
    public enum GuideItemState {LIVE, COMING_SOON, REPLAY, NONE}

    private String name;
    private String starttime;
    private String endtime;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStarttime() { return starttime; }
    public void setStarttime(String starttime) { this.starttime = starttime; }
    public String getEndtime() { return endtime; }
    public void setEndtime(String endtime) { this.endtime = endtime; }

    public static GuideItemState getItemState(ProgramListItem item) {
        try {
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
