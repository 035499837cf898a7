/*
 * A popup that shows share items in a grid. The constructor inflates the layout at full width and
 * content height, makes it focusable, and wires the cancel button to dismiss.
 * setShareGridAdaptorData copies the item list into GridAdapter, and setShareGirdListener routes
 * taps. show places the popup at the bottom of the anchor's window.
 */
package com.ixnevex.umeng_social_sdk_res_lib.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevex.model.R;
import com.ixnevex.model.utils.DefaultBgUtil;
import com.ixnevex.umeng_social_sdk_res_lib.model.ShareGridItem;

import java.util.ArrayList;
import java.util.List;

public class SharePopGridWindow extends PopupWindow {
    private final GridAdapter adapter = new GridAdapter();
    private final GridView grid;

    public SharePopGridWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.hb_share_grid_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, even a transparent one, is what lets outside touches dismiss a
        // PopupWindow on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        grid = getContentView().findViewById(R.id.hb_share_grid);
        grid.setAdapter(adapter);
        getContentView().findViewById(R.id.hb_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each tap dismisses the popup before calling the listener, and a later call replaces the
     * earlier listener. Positions refer to the list last passed to setShareGridAdaptorData.
     */
    public void setShareGirdListener(final AdapterView.OnItemClickListener listener) {
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    public void setShareGridAdaptorData(List<ShareGridItem> data) {
        // The list is copied, so later adds or removals in the caller's list do not show until
        // this is called again; the items themselves are shared, so changes to their fields do
        // show.
        adapter.data = new ArrayList<>(data);
        adapter.notifyDataSetChanged();
    }

    public void show(View anchor) {
        // Offsets of 0 keep the popup flush with the bottom edge.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private static class GridAdapter extends BaseAdapter {
        List<ShareGridItem> data = new ArrayList<>();

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public ShareGridItem getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, which matches the id passed to the item listener.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, so every field below is set on each bind to keep a stale
            // badge or selection from carrying over.
            if (convertView == null)
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hb_share_grid_item, parent, false);
            ShareGridItem item = getItem(position);
            ImageView icon = convertView.findViewById(R.id.hb_share_item_icon);
            icon.setImageResource(item.icon);
            icon.setSelected(item.selected);
            ((TextView) convertView.findViewById(R.id.hb_share_item_label)).setText(item.label);
            TextView badge = convertView.findViewById(R.id.hb_share_item_badge);
            // A null badge hides the badge view, and setText(null) then clears its text.
            badge.setVisibility(item.badge == null ? View.GONE : View.VISIBLE);
            badge.setText(item.badge);
            // A badgeColor of 0 means unset, so the hb_share_badge color resource is used instead.
            int color = item.badgeColor != 0 ? item.badgeColor : ContextCompat.getColor(parent.getContext(), R.color.hb_share_badge);
            badge.setBackground(DefaultBgUtil.generateRoundShapeDrawable(badge.getResources().getDimensionPixelSize(R.dimen.hb_share_badge_radius), color));
            return convertView;
        }
    }
}
