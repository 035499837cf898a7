// Stand-in for CollapsedTextView (com.zly.widget): a TextView that cuts long text to a few lines ending in an
// "Expand" tip, and shows it whole with a "Collapse" tip once the tip is tapped. Other taps go to the click listener.
package com.zly.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class CollapsedTextView extends TextView implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 4;
    private static final String ELLIPSIS = "… ";
    private static final String EXPAND_TIP = "Expand";
    private static final String COLLAPSE_TIP = " Collapse";
    private static final int TIP_COLOR = 0xFF3F7FD9;
    private CharSequence mOriginalText;
    private boolean mIsExpanded;
    private int mShowWidth;
    private int mTipStart;
    private boolean mTipTouched;
    private boolean mFormatting;
    private OnClickListener mListener;

    public CollapsedTextView(Context context) {
        this(context, null);
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        // Unlike the library, this stub reads none of its own XML attributes from attrs, so the
        // line count, tip texts and tip color are fixed.
        super(context, attrs);
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mListener = l;
    }

    @Override
    public boolean hasOnClickListeners() {
        return mListener != null;
    }

    @Override
    public void onClick(View v) {
        if (mTipTouched || mListener == null) {
            if (mTipStart > 0) {
                mIsExpanded = !mIsExpanded;
                applyText();
            }
        } else {
            mListener.onClick(v);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTipTouched = mTipStart > 0 && getLayout() != null && getOffsetForPosition(event.getX(), event.getY()) >= mTipStart;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (mFormatting) {
            super.setText(text, type);
            return;
        }
        mOriginalText = text;
        applyText();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0 && width != mShowWidth) {
            mShowWidth = width;
            applyText();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyText() {
        CharSequence text = mOriginalText == null ? "" : mOriginalText;
        CharSequence shown = text;
        mTipStart = 0;
        if (mShowWidth > 0) {
            StaticLayout layout = new StaticLayout(text, getPaint(), mShowWidth, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            if (layout.getLineCount() > COLLAPSED_LINES) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (mIsExpanded) {
                    builder.append(text);
                } else {
                    int lineStart = layout.getLineStart(COLLAPSED_LINES - 1);
                    int end = layout.getLineEnd(COLLAPSED_LINES - 1);
                    float tipWidth = getPaint().measureText(ELLIPSIS + EXPAND_TIP);
                    while (end > lineStart && (text.charAt(end - 1) == '\n'
                            || getPaint().measureText(text, lineStart, end) + tipWidth > mShowWidth)) {
                        end--;
                    }
                    builder.append(text.subSequence(0, end)).append(ELLIPSIS);
                }
                mTipStart = builder.length();
                builder.append(mIsExpanded ? COLLAPSE_TIP : EXPAND_TIP);
                builder.setSpan(new ForegroundColorSpan(TIP_COLOR), mTipStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                shown = builder;
            }
        }
        mFormatting = true;
        super.setText(shown, BufferType.NORMAL);
        mFormatting = false;
    }
}
