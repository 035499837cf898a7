// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): a vertical layout of header, content and footer. A pull
// down past the header refreshes, a pull up past the footer loads more, and listeners hear of moves and states.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshContent;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayDeque;

/**
 * Unlike the library's layout, this one takes no part in nested scrolling: a pull starts only from
 * touch events it intercepts itself, once the scrollable view it finds can scroll no further in
 * that direction.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    protected RefreshContent mRefreshContent = () -> this.mContentView;
    protected int mHeaderHeight;
    private int mFooterHeight;
    private View mContentView;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private float mHeaderMaxDragRate = 2.5f;
    private float mFooterMaxDragRate = 2.5f;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableOverScrollDrag;
    private boolean mEnableFooterTranslationContent = true;
    boolean mNoMoreData;
    private RefreshState mState = RefreshState.None;
    private float mSpinner;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private SimpleMultiPurposeListener mMultiListener;
    private final int mTouchSlop;
    private float mTouchY;
    private float mDragStartSpinner;
    private boolean mDragging;
    private boolean mPullingDown;
    private ValueAnimator mAnimator;
    private final RecyclerView.OnScrollListener mAutoLoad = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mEnableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The library draws its own default header and footer, while this stub puts in plain gray
        // text indicators.
        setRefreshHeader(new TextIndicator(context, true));
        setRefreshFooter(new TextIndicator(context, false));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && child != mHeader.getView()) {
                setRefreshHeader((RefreshHeader) child);
            } else if (child instanceof RefreshFooter && child != mFooter.getView()) {
                setRefreshFooter((RefreshFooter) child);
            }
        }
        mFooter.getView().bringToFront();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View scrollable = scrollable();
        if (scrollable instanceof RecyclerView) {
            ((RecyclerView) scrollable).removeOnScrollListener(mAutoLoad);
            ((RecyclerView) scrollable).addOnScrollListener(mAutoLoad);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findContent();
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child == mContentView) {
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            }
        }
        mHeaderHeight = mHeader == null ? 0 : mHeader.getView().getMeasuredHeight();
        mFooterHeight = mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        if (mContentView != null) {
            mContentView.layout(left, top, left + mContentView.getMeasuredWidth(), top + mContentView.getMeasuredHeight());
        }
        if (mHeader != null) {
            View v = mHeader.getView();
            v.layout(left, top - v.getMeasuredHeight(), left + v.getMeasuredWidth(), top);
        }
        if (mFooter != null) {
            View v = mFooter.getView();
            v.layout(left, bottom, left + v.getMeasuredWidth(), bottom + v.getMeasuredHeight());
        }
    }

    private void findContent() {
        if (mContentView != null && mContentView.getParent() == this) {
            return;
        }
        mContentView = null;
        for (int i = 0; i < getChildCount() && mContentView == null; i++) {
            if (!(getChildAt(i) instanceof RefreshInternal)) {
                mContentView = getChildAt(i);
            }
        }
    }

    private View scrollable() {
        findContent();
        ArrayDeque<View> queue = new ArrayDeque<>();
        if (mContentView != null) {
            queue.add(mContentView);
        }
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    queue.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return mContentView;
    }

    private boolean canPull(boolean down) {
        View v = scrollable();
        if (v == null || mState != RefreshState.None) {
            return false;
        }
        return down ? mHeader != null && (mEnableRefresh || mEnableOverScrollDrag) && !v.canScrollVertically(-1)
                : mFooter != null && (mEnableLoadMore || mEnableOverScrollDrag) && !v.canScrollVertically(1);
    }

    private void startDragIfPulled(float y) {
        float dy = y - mTouchY;
        if (Math.abs(dy) > mTouchSlop && canPull(dy > 0)) {
            stopAnimator();
            mDragging = true;
            mPullingDown = dy > 0;
            mTouchY = y;
            mDragStartSpinner = mSpinner;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDragIfPulled(ev.getY());
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                return mState != RefreshState.TwoLevel;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY());
                } else {
                    float spinner = mDragStartSpinner + (ev.getY() - mTouchY) * DRAG_RATE;
                    moveSpinnerInfinitely(mPullingDown ? Math.max(0, Math.min(spinner, mHeaderHeight * mHeaderMaxDragRate))
                            : Math.min(0, Math.max(spinner, -mFooterHeight * mFooterMaxDragRate)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    /** Moves header, content and footer to the given offset (positive shows the header) as a drag would. */
    public void moveSpinnerInfinitely(float spinner) {
        switch (mState) {
            case None:
            case PullDownToRefresh:
            case ReleaseToRefresh:
            case ReleaseToTwoLevel:
            case PullUpToLoad:
            case ReleaseToLoad:
                setState(stateFor(spinner));
                break;
            default:
                break;
        }
        moveSpinner(spinner, true);
    }

    private RefreshState stateFor(float spinner) {
        if (spinner > 0 && mEnableRefresh) {
            if (mHeader instanceof TwoLevelHeader && spinner >= mHeaderHeight * ((TwoLevelHeader) mHeader).getFloorRage()) {
                return RefreshState.ReleaseToTwoLevel;
            }
            return spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh;
        }
        if (spinner < 0 && mEnableLoadMore) {
            return !mNoMoreData && -spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad;
        }
        return RefreshState.None;
    }

    private void moveSpinner(float spinner, boolean dragging) {
        float old = mSpinner;
        mSpinner = spinner;
        if (mContentView != null) {
            mContentView.setTranslationY(spinner > 0 || mEnableFooterTranslationContent ? spinner : 0);
        }
        if (mHeader != null) {
            mHeader.getView().setTranslationY(Math.max(spinner, 0));
        }
        if (mFooter != null) {
            mFooter.getView().setTranslationY(Math.min(spinner, 0));
        }
        if (mHeader != null && (spinner > 0 || old > 0)) {
            float offset = Math.max(spinner, 0);
            float percent = mHeaderHeight == 0 ? 0 : offset / mHeaderHeight;
            int max = (int) (mHeaderHeight * mHeaderMaxDragRate);
            mHeader.onMoving(dragging, percent, (int) offset, mHeaderHeight, max);
            if (mMultiListener != null) {
                mMultiListener.onHeaderMoving(mHeader, dragging, percent, (int) offset, mHeaderHeight, max);
            }
        }
        if (mFooter != null && (spinner < 0 || old < 0)) {
            float offset = Math.max(-spinner, 0);
            float percent = mFooterHeight == 0 ? 0 : offset / mFooterHeight;
            int max = (int) (mFooterHeight * mFooterMaxDragRate);
            mFooter.onMoving(dragging, percent, (int) offset, mFooterHeight, max);
            if (mMultiListener != null) {
                mMultiListener.onFooterMoving(mFooter, dragging, percent, (int) offset, mFooterHeight, max);
            }
        }
    }

    private void release() {
        switch (mState) {
            case ReleaseToTwoLevel:
                if (((TwoLevelHeader) mHeader).openTwoLevel(this)) {
                    setState(RefreshState.TwoLevel);
                    animateSpinner(getMeasuredHeight(), null);
                    return;
                }
                startRefresh();
                return;
            case ReleaseToRefresh:
                startRefresh();
                return;
            case ReleaseToLoad:
                if (mMultiListener != null) {
                    mMultiListener.onFooterReleased(mFooter, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
                }
                startLoadMore();
                return;
            default:
                setState(RefreshState.None);
                animateSpinner(0, null);
        }
    }

    /** The listener hears of the refresh once the header has moved fully into view. */
    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight, () -> {
            // Unlike the library, which ends a refresh by itself after a short wait when no
            // refresh listener is set and also tells its multi-purpose listener, this stub tells
            // only the refresh listener and stays in Refreshing until finishRefresh is called.
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        });
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-mFooterHeight, null);
        // Unlike the library, which ends a load-more by itself after a short wait when no listener
        // is set, this stub stays in Loading until finishLoadMore is called.
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        if (mMultiListener != null) {
            mMultiListener.onLoadMore(this);
        }
    }

    private void animateSpinner(float end, Runnable onEnd) {
        stopAnimator();
        mAnimator = ValueAnimator.ofFloat(mSpinner, end).setDuration(250);
        mAnimator.addUpdateListener(a -> moveSpinner((float) a.getAnimatedValue(), false));
        if (onEnd != null) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });
        }
        mAnimator.start();
    }

    private void stopAnimator() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
        if (mMultiListener != null) {
            mMultiListener.onStateChanged(this, old, state);
        }
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (mState != RefreshState.None || !mEnableRefresh || mHeader == null) {
            return false;
        }
        postDelayed(() -> {
            if (mState == RefreshState.None && mEnableRefresh) {
                startRefresh();
            }
        }, delayed);
        return true;
    }

    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || mNoMoreData || mFooter == null) {
            return false;
        }
        startLoadMore();
        return true;
    }

    @Override
    public void finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    @Override
    public void finishLoadMore() {
        finishLoadMore(false);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
    }

    private void finishLoadMore(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    public void finishTwoLevel() {
        if (mState == RefreshState.TwoLevel) {
            setState(RefreshState.TwoLevelFinish);
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    public RefreshContent getRefreshContent() {
        return mRefreshContent;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public void setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        if (header.getView().getParent() != this) {
            addView(header.getView());
        }
    }

    public void setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        if (footer.getView().getParent() != this) {
            addView(footer.getView());
        }
        footer.getView().bringToFront();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        mMultiListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    public void setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
    }

    /** This layout never bounces the content after a fling, so there is nothing to switch. */
    public void setEnableOverScrollBounce(boolean enabled) {
    }

    public void setEnableFooterTranslationContent(boolean enabled) {
        mEnableFooterTranslationContent = enabled;
    }

    public void setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
    }

    public void setFooterMaxDragRate(float rate) {
        mFooterMaxDragRate = rate;
    }

    static final class TextIndicator extends TextView implements RefreshHeader, RefreshFooter {
        private final boolean mHeaderSide;

        TextIndicator(Context context, boolean headerSide) {
            super(context);
            mHeaderSide = headerSide;
            setGravity(Gravity.CENTER);
            setMinHeight((int) (56 * getResources().getDisplayMetrics().density));
            setTextColor(Color.GRAY);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            boolean noMore = ((SmartRefreshLayout) refreshLayout).mNoMoreData;
            String text = mHeaderSide ? switch (newState) {
                case PullDownToRefresh -> "Pull down to refresh";
                case ReleaseToRefresh -> "Release to refresh";
                case Refreshing -> "Refreshing…";
                case RefreshFinish -> "Refreshed";
                default -> null;
            } : switch (newState) {
                case PullUpToLoad -> noMore ? "No more data" : "Pull up to load more";
                case ReleaseToLoad -> "Release to load more";
                case Loading -> "Loading…";
                case LoadFinish -> noMore ? "No more data" : "Loaded";
                default -> null;
            };
            if (text != null) {
                setText(text);
            }
        }
    }
}
