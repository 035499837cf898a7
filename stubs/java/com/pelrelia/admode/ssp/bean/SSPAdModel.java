// Stand-in for the ad SDK (AFP/SSP): the ad response, parsed with fastjson.
package com.pelrelia.admode.ssp.bean;

import com.pelrelia.admode.IAdResultItem;

import java.util.List;

public class SSPAdModel {
    public List<AdResult> adResults;

    public List<AdResult> getAdResults() {
        return adResults;
    }

    public static class AdResult implements IAdResultItem {
        public String clickJumpUrl;
        public String srcUrl;
        public int showTime;

        @Override
        public String getClickJumpUrl() {
            return clickJumpUrl;
        }

        @Override
        public String getSrcUrl() {
            return srcUrl;
        }

        @Override
        public int getShowTime() {
            return showTime;
        }
    }
}
