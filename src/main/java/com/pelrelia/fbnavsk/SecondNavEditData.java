/*
 * Process-wide store of DataItem entries keyed by Navigate id. A put replaces any earlier item
 * with the same id.
 */
package com.pelrelia.fbnavsk;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.reslib.enums.Navigate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondNavEditData {

    private static final SecondNavEditData INSTANCE = new SecondNavEditData();

    private final Map<String, DataItem> items = new HashMap<>();

    public static SecondNavEditData getInstance() {
        return INSTANCE;
    }

    public void putNavigatePreHandleItem(Navigate navigate, DataItem item) {
        items.put(navigate.id, item);
    }

    /**
     * Returns null when nothing is stored. Otherwise it returns a new DataItem with its own copy
     * of showData, so changes to that list leave the stored one alone, while mCatalogItems is the
     * same list that is stored.
     */
    public DataItem getNavigatePreHandleItem(Navigate navigate) {
        DataItem item = items.get(navigate.id);
        if (item == null) {
            return null;
        }
        DataItem copy = new DataItem();
        copy.showData = item.showData == null ? null : new ArrayList<>(item.showData);
        copy.mCatalogItems = item.mCatalogItems;
        return copy;
    }

    public static class DataItem {
        public List<CatalogItem> showData;
        public List<CatalogItem> mCatalogItems;
    }
}
