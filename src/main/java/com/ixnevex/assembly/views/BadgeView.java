/*
 * Image view that paints a red pill-shaped badge with white text in its top-right corner, over its
 * image. The badge is drawn only while showBadgeText(true) is in effect and the text is non-empty.
 * Both setters invalidate, so a change shows on the next draw. When the XML gives no image, a
 * comment icon is used.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnevex.model.R;

public class BadgeView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String badgeText;
    private boolean showBadge;

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(R.drawable.hc_comment);
        }
        // Nine scaled pixels, so the badge follows the user's font-size setting.
        paint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBadgeText(String text) {
        badgeText = text;
        invalidate();
    }

    public void showBadgeText(boolean show) {
        showBadge = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBadge || TextUtils.isEmpty(badgeText)) {
            return;
        }
        float textWidth = paint.measureText(badgeText);
        float height = paint.getTextSize() * 1.4f;
        // The badge is never narrower than it is tall, so one short character gives a circle. A
        // text size of 20 gives a height of 28, and 40-pixel-wide text gives a width of 54.
        float width = Math.max(height, textWidth + height / 2);
        float right = getWidth();
        paint.setColor(Color.RED);
        canvas.drawRoundRect(new RectF(right - width, 0, right, height), height / 2, height / 2, paint);
        paint.setColor(Color.WHITE);
        // Centres the text vertically. Ascent is negative, so subtracting half of descent plus
        // ascent puts the baseline below the middle.
        canvas.drawText(badgeText, right - width / 2, height / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
