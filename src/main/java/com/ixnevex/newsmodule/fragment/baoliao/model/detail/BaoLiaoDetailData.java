/*
 * Detail of one tip-off as parsed from a server reply: its BaoLiaoMeta plus a list of component
 * strings, either of which may be null when absent.
 */
package com.ixnevex.newsmodule.fragment.baoliao.model.detail;

import com.ixnevex.newsmodule.fragment.baoliao.model.mine.BaoLiaoMeta;

import java.util.List;

public class BaoLiaoDetailData {
    private BaoLiaoMeta meta;
    private List<String> components;

    public BaoLiaoMeta getMeta() { return meta; }
    public void setMeta(BaoLiaoMeta meta) { this.meta = meta; }
    public List<String> getComponents() { return components; }
    public void setComponents(List<String> components) { this.components = components; }
}
