package com.ixnevex.model.news;

public class NewsType {
    public static final int[] SpecialNewsTypeArr4Label = {4, 5, 16};
}
