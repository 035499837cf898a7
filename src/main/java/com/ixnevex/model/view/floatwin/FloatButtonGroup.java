/*
 * A tinted circular button whose icon and click target come from the float object of a JSON block.
 * setData parses that object into a ComponentItem and shows the view, or clears and hides it when
 * the object is absent. Clicks then open the item through ComponentClickUtils.
 */
package com.ixnevex.model.view.floatwin;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.utils.DefaultBgUtil;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;

import org.json.JSONObject;

public class FloatButtonGroup extends FrameLayout implements View.OnClickListener {
    private static final String FLOAT_FIELD = "float";
    private final ImageView icon;
    private ComponentItem componentItem;

    public FloatButtonGroup(Context context) {
        super(context);
        // The oval background takes the tint colour once, at construction.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(DefaultBgUtil.getTintColor(context));
        setBackground(background);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    public static boolean haveFloatField(JSONObject data) {
        return data != null && data.optJSONObject(FLOAT_FIELD) != null;
    }

    /**
     * A null block, or one without a float object, clears the view rather than keeping the
     * previous item.
     */
    public void setData(JSONObject data) {
        if (!haveFloatField(data)) {
            clear();
            return;
        }
        JSONObject item = data.optJSONObject(FLOAT_FIELD);
        componentItem = new ComponentItem();
        componentItem.parse(item);
        setContentDescription(componentItem.name);
        GlideUtils.loadUrl(item.optString("icon"), icon);
        setVisibility(VISIBLE);
    }

    public void clear() {
        componentItem = null;
        icon.setImageDrawable(null);
        setVisibility(GONE);
    }

    public ComponentItem getComponentItem() {
        return componentItem;
    }

    @Override
    public void onClick(View v) {
        // A click does nothing after clear, or when the item's source data has no navigate object.
        if (componentItem != null && componentItem.orginDataObject.optJSONObject("navigate") != null)
            ComponentClickUtils.OpenItemComponent(getContext(), componentItem, null);
    }
}
