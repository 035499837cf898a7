/*
 * Circular progress indicator that draws a translucent dark disc, a light gray track, a colored
 * arc for progress out of max, and centered white text. Each setter stores its value and
 * invalidates, so onDraw repaints with the one shared paint.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ringWidth;
    private int max = 100;
    private int progress;
    private int cricleProgressColor = Color.RED;
    private String textContent = "";

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = 2 * getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        // Max is kept at least 1, so the sweep division in onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped to 0..max, using the max in force at the time of the call.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setCricleProgressColor(int color) {
        cricleProgressColor = color;
        invalidate();
    }

    public void setTextContnet(String text) {
        textContent = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by half the ring width so the stroke stays inside the view; for
        // example, a 100x60px view at density 2 gives a 4px ring, center (50,30) and radius 28.
        float radius = Math.min(cx, cy) - ringWidth / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(cricleProgressColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep starts at the top (-90 degrees) and runs clockwise; progress 25 of max 100
        // gives a 90 degree arc.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text is centered vertically on cy.
        canvas.drawText(textContent, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
