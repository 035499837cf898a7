/*
 * Builds a toolbar whose children come from a Navigate description instead of the default title
 * and insets. The constructor clears the title and insets and inflates a RelativeLayout container
 * into the toolbar. Each update call sizes the toolbar for the status bar, then optionally builds
 * the left, right and middle item views into that container. It keeps every built view in a map
 * keyed by its TopBarItem and finally attaches a click listener chosen by the item's type.
 */
package com.pelrelia.nav2.toolbar

import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.pelrelia.app.user.model.UserInfo
import com.pelrelia.nav2.generateLp
import com.pelrelia.nav2.generateView
import com.pelrelia.nav2.isImageIcon
import com.pelrelia.nav2.isSearchBox
import com.pelrelia.nav2.startActivity
import com.ixnevex.assembly.util.Reflect
import com.ixnevex.model.R
import com.ixnevex.model.utils.ViewUtils
import com.ixnevex.reslib.enums.App22MenuInfo
import com.ixnevex.reslib.enums.Navigate
import com.ixnevex.reslib.enums.TopBarControlClickType
import com.ixnevex.reslib.enums.TopBarControlType
import com.ixnevex.reslib.model.TopBarItem
import com.ixnevex.reslib.util.JiNanTenant

class HqySbToolBar : Toolbar {

    /**
     * Looked up from the inflated layout. Every addView below goes through a safe call, so if the
     * layout lacks toolbarContainer the items are built but never shown.
     */
    var container: RelativeLayout? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, android.support.v7.appcompat.R.attr.toolbarStyle)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // An empty title keeps Toolbar from drawing its own title text over the container.
        super.setTitle("")
        id = R.id.hqysb_toolbar
        // Zeroing all content insets lets the container reach both edges of the toolbar.
        setContentInsetsAbsolute(0, 0)
        setContentInsetsRelative(0, 0)
        setContentInsetStartWithNavigation(0)
        LayoutInflater.from(context).inflate(R.layout._newnavtoolbarcontainer, this)
        container = findViewById(R.id.toolbarContainer)
    }

    /**
     * layoutParams must already be set, so call this after the toolbar is in a layout. Each call
     * with addChildView true adds a fresh set of children to container, while passing false only
     * redoes the status-bar sizing.
     */
    fun update(navigate: Navigate, fragment: Any? = null, addChildView: Boolean = true) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val statusBarHeight = ViewUtils.getStatusBarHeight(context.resources)
            setPaddingRelative(0, statusBarHeight, 0, 0)
            // The height is the status bar plus the bar dimension; for example, a 63px status bar
            // and a 126.0px dimension give 189.0, stored as 189.
            val heightNew = statusBarHeight + context.resources.getDimension(R.dimen.top_action_bar_height)
            layoutParams.height = heightNew.toInt()
            requestLayout()
        }

        if (addChildView) {

            // viewId holds the previous item's id on the current side, and leftLastId and
            // rightLastId keep the innermost left and right ids that the middle item is fitted
            // between.
            var viewId = 0
            var leftLastId = 0
            var rightLastId = 0

            val map = HashMap<TopBarItem, View>()


            navigate.top_bar?.left?.forEach { topBarItem ->
                val left = generateView(topBarItem, context)
                left?.let {
                    leftLastId = left.id
                    left.contentDescription = topBarItem.content

                    val lp = generateLp()
                    // Left items chain outward from the start edge: the first one aligns to the
                    // parent start, and each later one goes END_OF the one before it. An item
                    // whose view id is not positive restarts the chain at the parent start.
                    if (viewId > 0)
                        lp.addRule(RelativeLayout.END_OF, viewId)
                    else lp.addRule(RelativeLayout.ALIGN_PARENT_START)
                    // Image icons get a square width equal to the bar height, and other items keep
                    // the width from generateLp.
                    if (isImageIcon(topBarItem)) {
                        lp.width = context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height)
                    }

                    viewId = left.id

                    map[topBarItem] = left
                    container?.addView(left, lp)
                }
            }

            // Reset so the right side starts its own chain instead of chaining off the last left
            // item.
            viewId = 0
            navigate.top_bar?.right?.forEach { topBarItem ->
                val right = generateView(topBarItem, context)
                right?.let {
                    rightLastId = right.id
                    right.contentDescription = topBarItem.content

                    val lp = generateLp()
                    // This mirrors the left side: the first right item sits at the parent end and
                    // each later one goes START_OF the previous, so items are laid out from the
                    // end inward.
                    if (viewId > 0) lp.addRule(RelativeLayout.START_OF, viewId)
                    else lp.addRule(RelativeLayout.ALIGN_PARENT_END)
                    if (isImageIcon(topBarItem)) {
                        lp.width = context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height)
                    }

                    viewId = right.id

                    map[topBarItem] = right
                    container?.addView(right, lp)
                }
            }

            // Only the first middle item is shown, centered between the left and right items
            navigate.top_bar?.middle?.withIndex()?.forEach { (index, topBarItem) ->

                if (index == 0){
                    // The wrapper spans the gap between the innermost left and right items, or
                    // reaches a parent edge when that side is empty, and its gravity centres the
                    // item inside it.
                    val middle = RelativeLayout(context)
                    middle.gravity = Gravity.CENTER
                    val middleLayoutParams = generateLp(false)
                    if (leftLastId > 0) middleLayoutParams.addRule(RelativeLayout.END_OF, leftLastId)
                    else middleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                    if (rightLastId > 0) middleLayoutParams.addRule(RelativeLayout.START_OF, rightLastId)
                    else middleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                    container?.addView(middle, middleLayoutParams)


                    val view = generateView(topBarItem, context, true)
                    view?.let {
                        view.contentDescription = topBarItem.content

                        val params = generateLp(false)
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                        params.addRule(RelativeLayout.CENTER_IN_PARENT)


                        map[topBarItem] = view
                        // Image icons take the square bar-height width and search boxes a fixed
                        // height; any other item keeps MATCH_PARENT width.
                        when {
                            isImageIcon(topBarItem) -> params.width = context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height)
                            isSearchBox(topBarItem) -> params.height = context.resources.getDimensionPixelOffset(R.dimen.dimen28)
                        }
                        middle.addView(view, params)
                    }
                }
            }

            for ((topBarItem, view) in map) {
                // valueOf throws for a type string that names no TopBarControlType constant, and
                // that exception is not caught here.
                when (TopBarControlType.valueOf(topBarItem.type)) {
                    TopBarControlType.member -> {
                        view.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // With an App22MenuInfo host the click asks for a menu by local
                                // broadcast. The action stays SYNC when neither member slot is
                                // set; if both are set, the right-menu action wins because it is
                                // assigned last.
                                if (context is App22MenuInfo) {
                                    var intent = Intent()
                                    intent.action = "android.intent.action.SYNC"
                                    val app22MenuInfo = (context as App22MenuInfo)
                                    if (app22MenuInfo.containLeftMember != null) intent.action = "OpenLeftMenu"
                                    if (app22MenuInfo.containRightMember != null) intent.action = "OpenRightMenu"
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                                } else {
                                    val cls = "com.ixnevex.newsmodule.utils.LoginUtils"
                                    val reflect = Reflect.on(cls)
                                    val userInfo = UserInfo.getUserInfo(context)
                                    // A logged-out user on a tenant where isParty is true goes
                                    // through the reflected invokeLightTower call. Everyone else
                                    // opens the user profile activity by class name.
                                    if (!userInfo.isLogin && JiNanTenant.isParty(context)) {
                                        reflect.callBest("invokeLightTower", context)
                                    } else {
                                        val intent = Intent()
                                        val userProfile = "com.ixnevex.appfactory.activity.UserCeneterHomeActivity"
                                        intent.setClassName(context, userProfile)
                                        context.startActivity(intent)
                                    }
                                }
                            }
                        })
                    }

                    TopBarControlType.qrCode -> {
                        view.setOnClickListener {
                            startActivity(context, "com.ixnevex.cloud.qrcodescan.MipcaActivityCapture")
                        }
                    }

                    TopBarControlType.searchBox, TopBarControlType.searchBtn -> {
                        view.setOnClickListener {
                            startActivity(context, "com.ixnevex.appfactory.activity.search.SearchActivity")
                        }
                    }

                    TopBarControlType.navigate -> {
                        // Only an ImageView inside an App22MenuInfo context gets a listener, so
                        // other navigate items stay without one. The action is chosen the same way
                        // as for member, using the navigate slots.
                        if (view is ImageView && context is App22MenuInfo) {
                            view.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    var intent = Intent()
                                    intent.action = "android.intent.action.SYNC"
                                    val app22MenuInfo = (context as App22MenuInfo)
                                    if (app22MenuInfo.containLeftNavigate != null) intent.action = "OpenLeftMenu"
                                    if (app22MenuInfo.containRightNavigate != null) intent.action = "OpenRightMenu"
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                                }
                            })
                        }
                    }

                    else -> {
                        try {
                            // The item's click string must name a TopBarClickListener type. If it
                            // does not, valueOf throws, the catch takes the exception and the view
                            // gets no listener. The listener gets this toolbar and the fragment
                            // passed to update.
                            val controlClickType = TopBarControlClickType.valueOf(topBarItem.click)
                            val topBarClickListener = TopBarClickListener(controlClickType, this, fragment)
                            view.setOnClickListener(topBarClickListener)
                        } catch (e: Exception) {
                        }
                    }

                }
            }
        }
    }
}
