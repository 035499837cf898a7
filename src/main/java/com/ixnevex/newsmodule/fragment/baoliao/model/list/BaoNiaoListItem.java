/*
 * Adds share HTML, a hit count and a media list that JSON mapping skips to BaoLiaoMeta.
 */
package com.ixnevex.newsmodule.fragment.baoliao.model.list;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixnevex.newsmodule.fragment.baoliao.model.mine.BaoLiaoMeta;

import java.util.List;

public class BaoNiaoListItem extends BaoLiaoMeta {
    private String shareHtml;
    private long hitCount;
    /**
     * fastjson neither reads nor writes this field, so it stays null after parsing until it is
     * assigned, for example from BaoNiaoMedia.parseBaoLiaoMediaList.
     */
    @JSONField(serialize = false, deserialize = false)
    public List<BaoNiaoMedia> baoNiaoMediaList;

    public String getShareHtml() { return shareHtml; }
    public void setShareHtml(String shareHtml) { this.shareHtml = shareHtml; }
    public long getHitCount() { return hitCount; }
    public void setHitCount(long hitCount) { this.hitCount = hitCount; }
}
