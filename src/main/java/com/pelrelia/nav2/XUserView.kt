/*
 * Toolbar avatar view whose size and image are driven by a TopBarItem. Attaching it to a window
 * starts a chain: loadConfigLogo fetches the item's logo, restWidth sizes the view into a square
 * from it, and doUserIconShowHandle then shows the logged-in user's avatar or the default icon.
 * topBarItem must be set before attachment, or nothing loads.
 */
package com.pelrelia.nav2

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.ViewGroup

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.pelrelia.app.user.model.UserInfo
import com.pelrelia.view.ToolBarBgImage
import com.ixnevex.assembly.util.GlideUtils
import com.ixnevex.assembly.util.Utility
import com.ixnevex.model.R
import com.ixnevex.model.utils.ViewUtils
import com.ixnevex.reslib.model.TopBarItem

open class XUserView(context: Context) : ToolBarBgImage(context) {

    var topBarItem: TopBarItem? = null
    /**
     * Used by loadUserIcon when an avatar load fails, and cropped only when it is a
     * BitmapDrawable.
     */
    var placeDrawable: Drawable? = null

    var transform : CenterCrop? = null
    var isCircle = true

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadConfigLogo()
    }

    fun loadConfigLogo() {
        topBarItem?.apply {
            GlideUtils.loadUrl(logo, context, null, true, object : GlideUtils.SimpleGlidelistener() {
                override fun success(drawable: Drawable?) {
                    super.success(drawable)
                    this@XUserView.restWidth(this@XUserView.layoutParams, drawable)
                }

                override fun failed() {
                    super.failed()
                    this@XUserView.restWidth(this@XUserView.layoutParams, null)
                }
            })
        }
    }

    fun doUserIconShowHandle() {
        // Work happens only when a host Activity is found and is not yet destroyed.
        ViewUtils.searchTintContextHostActivity(context)?.let {
            if (!it.isDestroyed) {
                val userInfo = UserInfo.getUserInfo(context)
                if (userInfo.isLogin) {
                    loadUserIcon(this, userInfo)
                } else {
                    showDefaultUserIcon()
                }
            }
        }
    }

    fun showDefaultUserIcon() {
        topBarItem?.let {
            setTag(R.id.glide_itemview_id, "aaa")
            // The configured logo, not the user's avatar, serves as the logged-out icon, with
            // default_loading as its placeholder.
            GlideUtils.loadUrl(it.logo, this, object : GlideUtils.SimpleGlidelistener() {}, ContextCompat.getDrawable(context, R.drawable.default_loading), false, isCircle, transform)
        }
    }

    /**
     * On a normal device, a 60px-high logo gives 30dp, which is 60px at density 2; with a 48px
     * toolbar height this is capped to 48, giving a 48×48 square. Ad machines use the full
     * intrinsic height instead of half. With no drawable, the view becomes a square the size of
     * the toolbar height.
     */
    fun restWidth(lp: ViewGroup.LayoutParams?, drawable: Drawable?) {
        val topBarMaxHeight = context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height)
        drawable?.apply {
            val imgWidth = if (Utility.isAdMachine(context)) {
                intrinsicHeight / 1f
            } else {
                (intrinsicHeight / 2).toFloat()
            }
            val value1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imgWidth, context.resources.displayMetrics)
            lp?.apply {
                width = value1.toInt()
            }
            // The width is capped at the toolbar height and the height follows it.
            if ((lp?.width ?: 0) > topBarMaxHeight) {
                lp?.apply {
                    width = topBarMaxHeight
                }
            }
            lp?.apply {
                height = width
            }
        } ?: run {
            lp?.width = topBarMaxHeight
            lp?.height = lp?.width ?: 0
        }
        requestLayout()
        doUserIconShowHandle()
    }
}
