// Stand-in for ACProgressLite (cc.cloudist.acplibrary): a progress dialog showing a turning flower of petals, brightest
// at the head and fading behind it, on a translucent rounded square.
package cc.cloudist.acplibrary;

import android.animation.ArgbEvaluator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ACProgressFlower extends Dialog {
    private static final int CLOCKWISE = 100;
    /**
     * The petal count, step and stroke width are fixed here and no text is drawn, while the
     * library's Builder lets petalCount, speed, petalThickness and text be set.
     */
    private static final int PETALS = 12;
    private static final int STEP_MS = 80;
    private final Builder mBuilder;

    private ACProgressFlower(Builder builder) {
        super(builder.mContext);
        mBuilder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int size = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * mBuilder.mSizeRatio);
        setContentView(new FlowerView(getContext()), new ViewGroup.LayoutParams(size, size));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private final class FlowerView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mRect = new RectF();
        private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

        FlowerView(Context context) {
            super(context);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = Math.min(getWidth(), getHeight());
            mPaint.setColor(mBuilder.mBgColor);
            mPaint.setAlpha((int) (255 * mBuilder.mBgAlpha));
            mRect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(mRect, size / 8, size / 8, mPaint);
            int head = (int) (SystemClock.uptimeMillis() / STEP_MS % PETALS);
            if (mBuilder.mDirection != CLOCKWISE) {
                head = (PETALS - head) % PETALS;
            }
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            mPaint.setStrokeWidth(size * 0.07f);
            for (int i = 0; i < PETALS; i++) {
                int age = mBuilder.mDirection == CLOCKWISE ? (head - i + PETALS) % PETALS : (i - head + PETALS) % PETALS;
                mPaint.setColor((Integer) mEvaluator.evaluate(age / (PETALS - 1f), mBuilder.mThemeColor, mBuilder.mFadeColor));
                double angle = Math.toRadians(i * 360.0 / PETALS);
                float sin = (float) Math.sin(angle);
                float cos = (float) Math.cos(angle);
                canvas.drawLine(cx + sin * size * 0.15f, cy - cos * size * 0.15f, cx + sin * size * 0.33f, cy - cos * size * 0.33f, mPaint);
            }
            postInvalidateDelayed(STEP_MS);
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mDirection = CLOCKWISE;
        private int mBgColor = Color.BLACK;
        private float mBgAlpha = 0.5f;
        private float mSizeRatio = 0.25f;
        private int mThemeColor = Color.WHITE;
        private int mFadeColor = Color.DKGRAY;

        public Builder(Context context) {
            mContext = context;
        }

        /** 100 turns the flower clockwise, any other value anticlockwise. */
        public Builder direction(int direction) {
            mDirection = direction;
            return this;
        }

        public Builder bgColor(int color) {
            mBgColor = color;
            return this;
        }

        public Builder bgAlpha(float alpha) {
            mBgAlpha = alpha;
            return this;
        }

        public Builder sizeRatio(float ratio) {
            mSizeRatio = ratio;
            return this;
        }

        public Builder themeColor(int color) {
            mThemeColor = color;
            return this;
        }

        public Builder fadeColor(int color) {
            mFadeColor = color;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
