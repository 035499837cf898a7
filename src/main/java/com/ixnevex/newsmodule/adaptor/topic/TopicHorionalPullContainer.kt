/*
 * Takes over leftward horizontal drags when its ViewPager is on the last page, so those drags no
 * longer reach the pager. onFinishInflate looks up the pager and a text child.
 * onInterceptTouchEvent records the down point and sets the shared intercept flag when a move
 * qualifies. onTouchEvent then consumes each event while that flag is set.
 */
package com.ixnevex.newsmodule.adaptor.topic

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixnevex.newsmodule.R

class TopicHorionalPullContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {
    lateinit var viewPager: ViewPager
    lateinit var moreText: TextView

    /**
     * Point of the last ACTION_DOWN seen while on the last page; later moves are measured from it.
     */
    var downX: Float = 0f
    var downY: Float = 0f
    var intercept: Boolean = false


    // The children exist only once inflation is done.
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewPager = findViewById(R.id.viewPager)
        moreText = findViewById(R.id.moreText)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Reset on every event, so the flag is true only from the move that triggered
        // interception.
        intercept = false
        // currentItem is zero-based, so adding one makes it comparable to the count: with 5 pages,
        // index 4 gives 5. With no adapter the count is null and nothing is intercepted.
        val curentpostion = viewPager.currentItem + 1
        val count = viewPager.adapter?.count
        if (count != null && curentpostion == count) {//如果是最后一页
            if (ev.action == MotionEvent.ACTION_DOWN) {
                downX = ev.x
                downY = ev.y
            } else if (ev.action == MotionEvent.ACTION_MOVE){
                // Example: down at (300,100) and a move to (250,110) give 50 > 10 and a smaller x,
                // so this leftward drag is taken.
                if (Math.abs(ev.x - downX) > Math.abs(ev.y - downY) && ev.x < downX) {
                    intercept = true;
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {


        return when {
            // After interception the rest of the gesture arrives here, and returning true keeps
            // it.
            !intercept -> super.onTouchEvent(event)
            else -> true
        }

    }


}
