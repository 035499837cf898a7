/*
 * Overlay panel for choosing and ordering channels. The top grid holds the shown channels and the
 * bottom grid every other channel from the full catalog list. setData rebuilds the shown list from
 * ids stored in shared preferences for each catalog id, or shows everything when none of them
 * match. Outside edit mode, tapping a shown channel selects it and closes the panel. In edit mode,
 * taps remove a channel and long presses move it forward, and in either mode taps on the lower
 * grid append a channel. Edits only set a flag; closeProcess saves the ids and notifies the change
 * listener once.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnevex.model.R;
import com.ixnevex.model.news.CatalogItem;
import com.pelrelia.fbnavsk.SecondNavEditData;

import java.util.ArrayList;
import java.util.List;

public class EditColumnView extends FrameLayout {
    public interface OnChangeListener {
        void onChange(List<CatalogItem> catalogItems);
    }

    public interface OnChannelSelectLisener {
        void onSelect(int ps);
    }

    public ScrollView scroll_view;
    /**
     * Source for updateData. When this or its showData is null, updateData keeps the current list.
     */
    public SecondNavEditData.DataItem dataItem;
    /**
     * Full catalog, copied into a new list by setData.
     */
    public List<CatalogItem> mCatalogItems;

    /**
     * Shown channels in display order. getShowData returns this same live list.
     */
    private final List<CatalogItem> showData = new ArrayList<>();
    private final GridLayout showGrid;
    private final GridLayout moreGrid;
    private final TextView editToggle;
    private String catalogId;
    /**
     * Index of the highlighted shown channel. A value past the end highlights nothing.
     */
    private int currPage;
    private boolean editing;
    /**
     * Set by any edit in the grids and cleared only when closeProcess saves.
     */
    private boolean changed;
    private OnChangeListener onChangeListener;
    private OnChannelSelectLisener onChannelSelectLisener;

    public EditColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.hc_edit_column_view, this);
        scroll_view = findViewById(R.id.hc_edit_scroll);
        showGrid = findViewById(R.id.hc_edit_show);
        moreGrid = findViewById(R.id.hc_edit_more);
        editToggle = findViewById(R.id.hc_edit_toggle);
        editToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editing = !editing;
                refresh();
            }
        });
        findViewById(R.id.hc_edit_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeProcess();
            }
        });
        // Clickable, so touches on the overlay do not reach views beneath it. The panel starts
        // hidden.
        setClickable(true);
        setVisibility(GONE);
    }

    /**
     * Forms the preferences key, so set it before setData. An unset id gives the key "show_null".
     */
    public void setCataLogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setData(List<CatalogItem> items) {
        mCatalogItems = items == null ? new ArrayList<CatalogItem>() : new ArrayList<>(items);
        showData.clear();
        // Saved ids are joined with commas, as in "12,7,3". Ids no longer in the catalog are
        // dropped, and the rest keep their saved order.
        String saved = prefs().getString(key(), null);
        if (!TextUtils.isEmpty(saved)) {
            for (String id : saved.split(",")) {
                CatalogItem item = find(mCatalogItems, id);
                if (item != null) {
                    showData.add(item);
                }
            }
        }
        // If no saved id matches, every catalog item is shown in catalog order.
        if (showData.isEmpty()) {
            showData.addAll(mCatalogItems);
        }
        refresh();
    }

    /**
     * Replaces the shown list from dataItem without setting changed, so closing does not save it.
     * With notify set, the listener gets a copy straight away.
     */
    public void updateData(boolean notify) {
        if (dataItem != null && dataItem.showData != null) {
            showData.clear();
            showData.addAll(dataItem.showData);
        }
        refresh();
        if (notify && onChangeListener != null) {
            onChangeListener.onChange(new ArrayList<>(showData));
        }
    }

    public List<CatalogItem> getShowData() {
        return showData;
    }

    /**
     * A null list is ignored. A new list is neither flagged as changed nor saved.
     */
    public void setCurrShowData(List<CatalogItem> data) {
        if (data != null) {
            showData.clear();
            showData.addAll(data);
            refresh();
        }
    }

    public void currPage(int index) {
        currPage = index;
        refresh();
    }

    /**
     * An out-of-range index is ignored.
     */
    public void updateChannelItem(CatalogItem item, int index) {
        if (index >= 0 && index < showData.size()) {
            showData.set(index, item);
            refresh();
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    public void setOnChannelSelectLisener(OnChannelSelectLisener listener) {
        onChannelSelectLisener = listener;
    }

    /**
     * Called by the close button and after a selection. When something changed, the ids are
     * written with apply(), which stores them asynchronously, and the listener gets a copy.
     */
    public void closeProcess() {
        editing = false;
        setVisibility(GONE);
        if (changed) {
            changed = false;
            List<String> ids = new ArrayList<>();
            for (CatalogItem item : showData) {
                ids.add(item.getCatid());
            }
            prefs().edit().putString(key(), TextUtils.join(",", ids)).apply();
            if (onChangeListener != null) {
                onChangeListener.onChange(new ArrayList<>(showData));
            }
        }
        refresh();
    }

    private void refresh() {
        editToggle.setText(editing ? R.string.hc_done : R.string.hc_edit);
        showGrid.removeAllViews();
        for (int i = 0; i < showData.size(); i++) {
            final int index = i;
            // Each chip captures its own index. refresh rebuilds every chip after each edit, so
            // the indexes always match the list.
            TextView chip = addChip(showGrid, showData.get(i), i == currPage, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editing) {
                        // The last remaining channel cannot be removed.
                        if (showData.size() > 1) {
                            showData.remove(index);
                            // Keeps the highlight in range. With three channels and currPage 2,
                            // removing any one of them leaves currPage at 1.
                            currPage = Math.min(currPage, showData.size() - 1);
                            changed = true;
                            refresh();
                        }
                    } else {
                        currPage = index;
                        // closeProcess runs before onSelect, so pending edits are saved and
                        // onChange fires before the selection is reported.
                        closeProcess();
                        if (onChannelSelectLisener != null) {
                            onChannelSelectLisener.onSelect(index);
                        }
                    }
                }
            });
            if (editing && i > 0) {
                // In editing, a long press moves a channel one place forward.
                chip.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long-pressing the third chip swaps it with the second. The first chip
                        // gets no long-press handler.
                        showData.add(index - 1, showData.remove(index));
                        changed = true;
                        refresh();
                        return true;
                    }
                });
            }
        }
        moreGrid.removeAllViews();
        if (mCatalogItems != null) {
            for (final CatalogItem item : mCatalogItems) {
                // Catalog items already shown, matched by catid, are left out of the lower grid.
                if (find(showData, item.getCatid()) == null) {
                    addChip(moreGrid, item, false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Appends to the end of the shown list, whether or not edit mode is
                            // on.
                            showData.add(item);
                            changed = true;
                            refresh();
                        }
                    });
                }
            }
        }
    }

    private TextView addChip(GridLayout grid, CatalogItem item, boolean current, OnClickListener listener) {
        TextView chip = new TextView(getContext());
        chip.setText(item.getCatname());
        chip.setGravity(Gravity.CENTER);
        chip.setSingleLine(true);
        chip.setTextColor(current ? Color.RED : Color.DKGRAY);
        chip.setBackgroundResource(R.drawable.hc_channel_bg);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        chip.setPadding(0, pad, 0, pad);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        // Sizes chips as if the view spans the screen. At 1080 px and density 3, pad is 24, and
        // with 4 columns each chip is (1080-72)/4-24 = 228 px wide plus 24 px of margins.
        lp.width = (getResources().getDisplayMetrics().widthPixels - 3 * pad) / grid.getColumnCount() - pad;
        lp.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        chip.setOnClickListener(listener);
        grid.addView(chip, lp);
        return chip;
    }

    private static CatalogItem find(List<CatalogItem> items, String catid) {
        for (CatalogItem item : items) {
            // TextUtils.equals treats two null ids as equal.
            if (TextUtils.equals(item.getCatid(), catid)) {
                return item;
            }
        }
        return null;
    }

    private SharedPreferences prefs() {
        // All panels share one preferences file, and key() keeps the catalogs apart.
        return getContext().getSharedPreferences("edit_column", Context.MODE_PRIVATE);
    }

    private String key() {
        return "show_" + catalogId;
    }
}
