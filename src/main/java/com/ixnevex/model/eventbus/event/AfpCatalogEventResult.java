/*
 * Immutable event that pairs a navigation key with the ad model fetched for it; NavigateAdUtils
 * posts it as a sticky EventBus event.
 */
package com.ixnevex.model.eventbus.event;

import com.pelrelia.admode.ssp.bean.SSPAdModel;

public class AfpCatalogEventResult {
    private final String type;
    private final SSPAdModel data;

    public AfpCatalogEventResult(String type, SSPAdModel data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public SSPAdModel getData() {
        return data;
    }
}
