package com.ixnevex.model.news;

public class NewsType {
    public static final int MICRO_LIVE = 3;
    public static final int LINK = 4;
    public static final int OTHER_APP = 6;
    public static final int TOPIC = 8;
    public static final int INTERACT = 16;
    // Types whose label takes the server's tag colour (live, big-image topic...); sorted for Arrays.binarySearch.
    public static final int[] SpecialNewsTypeArr4Label = {MICRO_LIVE, LINK, TOPIC, INTERACT};
}
