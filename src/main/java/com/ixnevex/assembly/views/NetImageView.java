/*
 * Image view base that declares a callback interface for load success and failure and adds nothing
 * to AppCompatImageView's behavior.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class NetImageView extends AppCompatImageView {
    public interface ImgLoadingComplete {
        void onComplete();

        void loadFailed();
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
