/*
 * A plain ImageView subclass with only the code constructor and no added behaviour.
 */
package com.pelrelia.view;

import android.content.Context;
import android.widget.ImageView;

public class ToolBarBgImage extends ImageView {

    public ToolBarBgImage(Context context) {
        super(context);
    }
}
