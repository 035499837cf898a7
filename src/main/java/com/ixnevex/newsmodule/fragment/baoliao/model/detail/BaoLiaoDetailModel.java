/*
 * Response wrapper pairing the state flag inherited from BaseMode with a BaoLiaoDetailData payload
 * held in data.
 */
package com.ixnevex.newsmodule.fragment.baoliao.model.detail;

import com.ixnevex.newsmodule.model.collection.BaseMode;

public class BaoLiaoDetailModel extends BaseMode {
    private BaoLiaoDetailData data;

    public BaoLiaoDetailData getData() { return data; }
    public void setData(BaoLiaoDetailData data) { this.data = data; }
}
