/*
 * Builds the toolbar's child views from TopBarItem configuration and keeps the user-avatar views
 * in step with login state. generateView maps an item's type string to one of the generate*
 * builders, and most of them give their view a fresh id so a caller can place it in a
 * RelativeLayout with params from generateLp. Member items create XUserView instances, which
 * generateUserIcon records in the file-level circleImageViews list; refreshLoginUI and noLoginUI
 * later walk that list to load the avatar or the configured default icon. Images arrive later
 * through GlideUtils callbacks, so the returned views first show a placeholder or stay hidden.
 */
package com.pelrelia.nav2

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelrelia.app.user.model.UserInfo
import com.pelrelia.nav2.utils.DateUtils
import com.ixnevex.assembly.util.GlideUtils
import com.ixnevex.assembly.util.Utility
import com.ixnevex.model.R
import com.ixnevex.model.utils.DefaultBgUtil
import com.ixnevex.reslib.enums.TopBarControlType
import com.ixnevex.reslib.model.TopBarItem

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Shared by the whole file: generateUserIcon appends every view it makes here, and the login
 * refresh functions iterate it. setCircleImageViews replaces the list outright, so views added
 * before the swap stop receiving updates.
 */
private var circleImageViews: MutableList<XUserView> = mutableListOf()

fun generateTextView(item: TopBarItem, context: Context): View? {
    val textView = TextView(context)
    textView.id = View.generateViewId()
    textView.gravity = Gravity.CENTER
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.home_title_bar_textsize))
    textView.text = item.content

    try {
        // A font_color that Color.parseColor cannot parse, including null, throws and is caught,
        // so the text falls back to DefaultBgUtil's title color.
        textView.setTextColor(Color.parseColor(item.font_color))
    } catch (e: Exception) {
        textView.setTextColor(DefaultBgUtil.getFuckTitleColor(context))
    }
    return textView
}

/**
 * Shows today's date as month/day. Style 2 returns that single line, and style 3 stacks it above a
 * smaller second line from DateUtils.getLunarMonth plus getLunarDay in a vertical LinearLayout.
 * Any other style returns null.
 */
fun generateDateView(item: TopBarItem, context: Context): View? {
    var view: View? = null
    val textView = TextView(context)
    val date = Date()
    val simpleDateFormat = SimpleDateFormat("MM/dd")
    val dateStr = simpleDateFormat.format(date)
    textView.text = dateStr
    //样式
    if (2 == item.style) {
        textView.id = View.generateViewId()
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.dimen14))
        view = textView
    } else if (3 == item.style) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.dimen13))
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.gravity = Gravity.CENTER_VERTICAL
        linearLayout.addView(textView)
        linearLayout.id = View.generateViewId()
        view = linearLayout
        val nongli = TextView(context)
        nongli.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.dimen10))
        nongli.text = DateUtils.getLunarMonth() + DateUtils.getLunarDay()
        linearLayout.addView(nongli)
        try {
            nongli.setTextColor(Color.parseColor(item.font_color))
        } catch (e: Exception) {
            nongli.setTextColor(DefaultBgUtil.getFuckTitleColor(context))
        }
    }

    // The date line is colored after the branch, so both styles share one parse-and-fallback step.
    try {
        textView.setTextColor(Color.parseColor(item.font_color))
    } catch (e: Exception) {
        textView.setTextColor(DefaultBgUtil.getFuckTitleColor(context))
    }
    return view
}

fun generateLp(alignParent: Boolean = true): RelativeLayout.LayoutParams {
    // Height matches the parent and width wraps. With alignParent true, the child is also centered
    // vertically in the RelativeLayout.
    val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    if (alignParent) {
        lp.addRule(RelativeLayout.CENTER_VERTICAL)
    }
    return lp
}

fun generateImg(item: TopBarItem, context: Context): View? {
    val img = ImageView(context)
    img.id = View.generateViewId()
    img.adjustViewBounds = true
    img.scaleType = ImageView.ScaleType.FIT_XY
    // The default_loading drawable stays visible until Glide delivers item.logo. Only success is
    // overridden, so a failed load leaves the placeholder in place.
    img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_loading))
    GlideUtils.loadUrl(item.logo, context, object : GlideUtils.SimpleGlidelistener() {
        override fun success(drawable: Drawable?) {
            img.setImageDrawable(drawable)
        }
    })
    return img
}

fun generateSearchBox(item: TopBarItem, context: Context): View? {
    // The layout is inflated with a null parent, so the root's layout params are dropped and the
    // caller must supply them, for example from generateLp.
    return LayoutInflater.from(context).inflate(R.layout.toolbar_serachtxtbox, null).also { it.id = View.generateViewId() }
}

fun getCircleImageViews(): MutableList<XUserView> {
    return circleImageViews
}

fun setCircleImageViews(circleImageViews: MutableList<XUserView>) {
    com.pelrelia.nav2.circleImageViews = circleImageViews
}

fun generateUserIcon(item: TopBarItem, context: Context): View? {
    val circleImageView = XUserView(context)
    circleImageView.topBarItem = item
    circleImageView.id = View.generateViewId()
    circleImageView.scaleType = ImageView.ScaleType.FIT_XY
    // Registering here lets later login changes reach this view. The view loads its own logo once
    // it is attached to a window.
    getCircleImageViews().add(circleImageView)
    return circleImageView
}

fun loadUserIcon(userView: XUserView, userInfo: UserInfo) {
    // On success the loaded drawable is cropped to an oval. On failure the view's placeDrawable is
    // cropped instead, so the icon keeps its oval shape either way.
    GlideUtils.loadUrl(userInfo.avatar, userView.context, true, object : GlideUtils.SimpleGlidelistener() {
        override fun success(drawable: Drawable?) {
            super.success(drawable)
            userView.setImageBitmap(GlideUtils.getOvalBitmap((drawable as? BitmapDrawable)?.bitmap))
        }

        override fun failed() {
            super.failed()
            userView.setImageBitmap(GlideUtils.getOvalBitmap((userView.placeDrawable as? BitmapDrawable)?.bitmap))
        }

    })
}

fun refreshLoginUI(userInfo: UserInfo) {
    getCircleImageViews().forEach {
        loadUserIcon(it, userInfo)
    }
}

fun noLoginUI() {
    getCircleImageViews().forEach {
        it.showDefaultUserIcon()
    }
}


/**
 * item.type is matched case-sensitively against the enum constant names. logo, weather, qrCode and
 * searchBtn all render as a plain image of item.logo, and navigate becomes the collapsible middle
 * tab only when isMiddle is set.
 */
fun generateView(item: TopBarItem, context: Context, isMiddle: Boolean = false): View? {
    // A null or unknown type (from a newer config) gives no view.
    return when (TopBarControlType.values().firstOrNull { it.name == item.type }) {
        TopBarControlType.text -> generateTextView(item, context)
        TopBarControlType.date -> generateDateView(item, context)
        TopBarControlType.logo -> generateImg(item, context)
        TopBarControlType.weather -> generateImg(item, context)
        TopBarControlType.qrCode -> generateImg(item, context)
        TopBarControlType.searchBtn -> generateImg(item, context)
        TopBarControlType.searchBox -> generateSearchBox(item, context)
        TopBarControlType.navigate -> {
            if (isMiddle) {
                generateMiddleTabLayout(item, context)
            } else {
                generateImg(item, context)
            }
        }
        TopBarControlType.member -> generateUserIcon(item, context)
        else -> null
    }
}

fun generateMiddleTabLayout(item: TopBarItem, context: Context): View? {
    val view = LayoutInflater.from(context).inflate(R.layout._navtoolbarsecondtableyaout, null)
    val expandContainerTaps: RelativeLayout? = view?.findViewById(R.id.expand_container_taps)
    val expandBtn: ImageView? = view?.findViewById(R.id.expand_Btn)
    val listener = object : GlideUtils.SimpleGlidelistener() {
        // A failed load calls resize with no drawable, which leaves the container's width and the
        // button image unchanged.
        override fun failed() {
            super.failed()
            resize()
        }

        override fun success(drawable: Drawable?) {
            super.success(drawable)
            resize(drawable)
        }
        // Sets the container width to toolbar height times the logo's aspect ratio. For a 200×50
        // logo and a 48px toolbar height, percent is 4 and the width becomes 192px. A zero
        // intrinsic height keeps percent at 1, which gives a 48px-wide container.
        fun resize(drawable: Drawable? = null) {
            val lp: RelativeLayout.LayoutParams? = expandContainerTaps?.layoutParams as RelativeLayout.LayoutParams?
            if (lp != null) {
                var percent = 1f
                if (null != drawable) {
                    val topBarMaxHeight = context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height)
                    val w = drawable.intrinsicWidth
                    val h = drawable.intrinsicHeight
                    if (h > 0) {
                        percent = w * 1f / h
                    }
                    lp.width = (topBarMaxHeight * percent).toInt()
                    expandContainerTaps?.requestLayout()
                    expandBtn?.setImageDrawable(drawable)
                }
            } else {
                // Layout params are not ready yet; retry right before the next draw
                expandContainerTaps?.run {
                    viewTreeObserver?.apply {
                        addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                // The observer fetched above can stop being alive when the view
                                // tree changes, and removing a listener from a dead observer
                                // throws IllegalStateException, so isAlive is checked first.
                                // Returning true lets the pending frame draw.
                                if (isAlive) {
                                    removeOnPreDrawListener(this)
                                }
                                resize(drawable)
                                return true
                            }
                        })
                    }
                }
            }
        }
    }
    GlideUtils.loadUrl(item.logo, context, listener)
    // The view is returned as GONE, so it takes no space until a caller shows it.
    view?.visibility = View.GONE
    return view
}

fun isImageIcon(item: TopBarItem): Boolean {
    // Unlike generateView, a null or unknown type makes valueOf throw IllegalArgumentException
    // rather than return false.
    return when (TopBarControlType.valueOf(item.type ?: "")) {
        TopBarControlType.logo -> true
        TopBarControlType.searchBtn -> true
        TopBarControlType.qrCode -> true
        else -> false
    }
}

fun isSearchBox(item: TopBarItem): Boolean {
    return when (TopBarControlType.valueOf(item.type ?: "")) {
        TopBarControlType.searchBox -> true
        else -> false
    }
}

fun startActivity(context: Context, activity: String) {
    val intent = Intent()
    // The activity is resolved by its fully qualified class name within the context's own package.
    intent.setClassName(context, activity)
    context.startActivity(intent)
}

fun getDensity(context: Context): Float {
    // Ad machines get triple the reported display density, and every other device gets the real
    // one.
    return if (!Utility.isAdMachine(context)) {
        context.resources.displayMetrics.density
    } else {
        context.resources.displayMetrics.density * 3
    }
}
