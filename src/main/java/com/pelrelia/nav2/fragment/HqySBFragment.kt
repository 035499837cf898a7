/*
 * Abstract base fragment for navigation pages: it builds a root layout with an optional toolbar, a
 * top background image and a content area filled from layoutResID. onCreateView registers with the
 * EventBus, takes the Navigate from the saved or argument bundle, and picks and inflates the
 * stubs. onViewCreated then applies the background colours, the top background and the status bar
 * offsets. The choosed and unChosoed calls share one main-thread handler: choosing requests ad
 * data and posts a delayed ambush trigger, and unchoosing cancels anything pending. The sticky
 * showAdDialog subscriber shows an ad dialog at most once for each navigation key, and a floating
 * button group can be attached to the root view.
 */
package com.pelrelia.nav2.fragment

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.annotation.CallSuper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout

import com.pelrelia.nav2.interfaces.ISecondFragment
import com.pelrelia.nav2.toolbar.HqySbToolBar
import com.ixnevex.assembly.util.GlideUtils
import com.ixnevex.interactsdk.utils.InteractTAG
import com.ixnevex.model.R
import com.ixnevex.model.eventbus.event.AfpCatalogEventResult
import com.ixnevex.model.eventbus.utils.NavigateAdUtils
import com.ixnevex.model.fragment.BaseFragment
import com.ixnevex.model.fragment.INaviateState
import com.ixnevex.model.interfaces.IInteractTrigger
import com.ixnevex.model.news.CatalogItem
import com.ixnevex.model.utils.ViewUtils
import com.ixnevex.model.view.floatwin.FloatButtonGroup
import com.ixnevex.reslib.enums.Navigate
import com.ixnevex.reslib.model.NavBarBackground

import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

abstract class HqySBFragment : BaseFragment(), INaviateState,Handler.Callback {




    /**
     * Bound to the main looper with this fragment as its callback; handleMessage returns false, so
     * only posted runnables do work, and both choosed and unChosoed clear them.
     */
    protected var handler = Handler(Looper.getMainLooper(), this)

    init {
        Log.w(TAG, this.javaClass.simpleName + "init")

    }


    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null)
            // Restores the bundle that onSaveInstanceState stored under the SaveArgs key.
            saveInstanceArguments = savedInstanceState.getBundle(SaveArgs)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view?.apply {
            // Tags the root with its index, class name and creation time, which tells instances
            // apart in view dumps.
            contentDescription = "index:${navigateIndex}+  ${this@HqySBFragment.javaClass.simpleName}${Calendar.getInstance().time}"
        }


        // Colour 0 is fully transparent, so a page hosted by an ISecondFragment shows its host's
        // background, while any other page paints white.
        if (rootFragment is ISecondFragment) {
            mRootView?.setBackgroundColor(0)
        } else {
            mRootView?.setBackgroundColor(Color.WHITE)
        }


        top_back_ground = view.findViewById<ImageView>(R.id.top_back_ground)

        // The top background is styled only when the Navigate carries a top_background entry.
        navigate?.apply {
            top_background?.apply {
                setTopBackground(this, view)
            }

        }

        // Without a toolbar the content gets a white fill and a top margin equal to the status bar
        // height; the margin is set only when its layout params are margin params.
        if (when_toolbar_noshow) {
            realyContentView?.apply {
                setBackgroundColor(Color.WHITE)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    val statusBarHeight = ViewUtils.getStatusBarHeight(view.context.resources)
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        topMargin = statusBarHeight
                        requestLayout()
                    }
                }
            }
        }

    }

    /**
     * Type "1" fills the image with a parsed colour, and any other type loads the img URL through
     * GlideUtils. Both give the image a height of status bar plus action bar, for example 24 px +
     * 48.0 px = 72. Only the colour branch also pads the top by the status bar height.
     */
    open @CallSuper
    fun setTopBackground(navBarBackground: NavBarBackground, view: View) {
        if (navBarBackground.type == "1") {
            try {
                // Color.parseColor throws on a malformed colour string; the catch below logs it
                // and leaves the default background.
                top_back_ground?.setBackgroundColor(Color.parseColor(navBarBackground.color))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ViewUtils.getStatusBarHeight(view.context.resources).apply {
                        top_back_ground?.setPaddingRelative(0, this, 0, 0)
                        ((this + view.context.resources.getDimension(R.dimen.top_action_bar_height)).toInt()).apply heightNew@{
                            top_back_ground?.layoutParams?.apply {
                                height = this@heightNew
                            }
                        }
                        top_back_ground?.requestLayout()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            GlideUtils.loadUrl(navBarBackground.img, top_back_ground)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewUtils.getStatusBarHeight(view.context.resources).apply {
                    ((this + view.context.resources.getDimension(R.dimen.top_action_bar_height)).toInt()).apply heightNew@{
                        top_back_ground?.layoutParams?.apply {
                            height = this@heightNew
                        }
                    }
                }
            }
        }



    }

    /**
     * Key under which saveInstanceArguments is written to and read back from the saved-state
     * bundle.
     */
    @JvmField val SaveArgs = "SaveArgs"

    override fun choosed() {
        hadChoosed = true
        // Ad loading starts only when the catalog has an ad catalog with a positive position_id.
        val catalogItem = fragmentArguments.getParcelable<CatalogItem>("catalog")
        if (catalogItem != null && catalogItem.afpAdCatalog != null && catalogItem.afpAdCatalog.position_id > 0) {
            (catalogItem.catid + catalogItem.afpAdCatalog.position_id).apply {
                NavigateAdUtils.getInstance().setCurrentNav(this)
                NavigateAdUtils.getInstance().getAfpData(catalogItem, this)
                Log.w(TAG, "choosed:$catalogItem")
            }
        }


        Log.w(InteractTAG.TAG, "triggerAmbushAction")

        // Read before posting, so the delayed runnable uses the catalog as it was when the page
        // was chosen; a null list counts as no ambush.
        val haveAmbush: Boolean = (catalogItem?.ambushArrayList?.size
                ?: 0) > 0
        (activity as? IInteractTrigger)?.clearLastAction()
        // A runnable still pending from an earlier choice is removed, so the action fires once.
        handler.removeCallbacksAndMessages(null)
        // The trigger fires 500 ms after selection, and only if the activity implements
        // IInteractTrigger at that moment.
        handler.postDelayed(object : Runnable {
            override fun run() {
                (activity as? IInteractTrigger)?.apply {
                    clearLastAction()
                    if (haveAmbush) {
                        triggerAmbushAction(fragmentArguments)
                    }
                }
            }
        }, 500)

    }


    /**
     * Dropping the pending runnables stops the ambush trigger and any retried ad dialog from
     * firing for a page that is no longer chosen.
     */
    override fun unChosoed() {
        Log.w(TAG, "unChosoed")

        hadChoosed = false
        handler.removeCallbacksAndMessages(null)
    }

    var showToolBar = false
    open var navigate: Navigate? = null



    @JvmField var navigateIndex: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The check avoids a duplicate registration when the view is rebuilt on the same instance;
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Saved state wins over the fragment arguments; if both are null, createBundle keeps its
        // earlier value.
        if (savedInstanceState != null) {
            createBundle = savedInstanceState
        } else if (fragmentArguments != null) {
            createBundle = fragmentArguments
        }
        navigate = createBundle?.getParcelable<Navigate>("navigate")

        var rootViewLayoutId = R.layout._newnavbasefragment_secondlevel

        navigate?.apply {
            // A positive is_top_bar shows the toolbar, but category "13" always hides it.
            showToolBar = this.is_top_bar > 0

            if ("13" == navigate?.category)
                showToolBar = false

            when_toolbar_noshow = !showToolBar
            // when_toolbar_noshow is always the negation of showToolBar, so this picks the
            // top-level layout whenever a Navigate is present; the second-level layout is used
            // only when navigate is null.
            rootViewLayoutId = when {
                showToolBar ||
                        when_toolbar_noshow -> R.layout._newnavbasefragment_toplevel
                else -> R.layout._newnavbasefragment_secondlevel
            }
        }



        mRootView = inflater.inflate(rootViewLayoutId, null) as ViewGroup



        // The toolbar stub is inflated in both cases, and its update receives false as its third
        // argument when the toolbar is meant to stay hidden.
        if (showToolBar || when_toolbar_noshow) {
            mRootView.findViewById<ViewStub>(R.id.toolbarStub)?.inflate()
            toolbar = mRootView?.findViewById<HqySbToolBar>(R.id.hqysb_toolbar)
            navigate?.apply {
                toolbar?.update(this, this@HqySBFragment, !when_toolbar_noshow)
            }
        }

        if ("13" == navigate?.category) {
            toolBarBgContainer = mRootView?.findViewById<ViewGroup>(R.id.toolBarBgContainer)
            toolBarBgContainer?.visibility = View.GONE
            toolbar?.visibility = View.GONE
        }

        // layoutResource must be set before inflate(), which replaces the stub with the subclass's
        // content layout.
        mRootView.findViewById<ViewStub>(R.id.navigateContentView).apply {
            layoutResource = layoutResID
        }.inflate().apply {
            realyContentView = this as? ViewGroup
        }.apply {
            realyContentView?.setBackgroundColor(Color.TRANSPARENT)
            // Content is padded down only when the toolbar overlays it; the hidden-toolbar case
            // gets a margin in onViewCreated instead.
            if (showToolBar) {
                setRelayContentViewPadding()
            }
        }


        return mRootView

    }

    var top_back_ground: ImageView? = null

    /**
     * Start, end and bottom padding are kept. Top padding becomes status bar plus action bar
     * height from KitKat on, and only the action bar height before KitKat.
     */
    protected open fun setRelayContentViewPadding() {
        realyContentView?.apply {
            setBackgroundColor(Color.TRANSPARENT)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewUtils.getStatusBarHeight(this.context.resources).apply statusBarHeight@{
                    this@apply.setPaddingRelative(
                            this@apply.paddingStart,
                            this + activity!!.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height),
                            this@apply.paddingEnd,
                            this@apply.paddingBottom
                    )
                }
            } else {
                this@apply.setPaddingRelative(
                        this@apply.paddingStart,
                        activity!!.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height),
                        this@apply.paddingEnd,
                        this@apply.paddingBottom
                )
            }
        }
    }


    var realyContentView: ViewGroup? = null


    var toolbar: HqySbToolBar? = null

    var when_toolbar_noshow = false
    @JvmField var saveInstanceArguments: Bundle? = null
    @JvmField var hadChoosed = false

    var toolBarBgContainer: ViewGroup? = null


    @JvmField var floatButtonGroup: FloatButtonGroup? = null

    /**
     * The button group is created lazily and attached only when it has no parent. It sits at the
     * bottom end of the root with an end margin of dime20 and a bottom margin of dime50 + dime20.
     * Each call then passes it the new data.
     */
    protected fun initFloatWin(data: JSONObject?) {
        if (floatButtonGroup == null) {
            floatButtonGroup = FloatButtonGroup(activity)
        }

        if (floatButtonGroup?.parent == null) {
            val dime20 = activity!!.resources.getDimensionPixelSize(R.dimen.dime_twenty)
            val dime40 = activity!!.resources.getDimensionPixelSize(R.dimen.dimen40)
            val dime50 = activity!!.resources.getDimensionPixelSize(R.dimen.dimen50)
            val floatLp = RelativeLayout.LayoutParams(dime40, dime40).apply {
                alignWithParent = true
                addRule(RelativeLayout.ALIGN_PARENT_END)
                marginEnd = dime20
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                bottomMargin = dime50 + dime20
            }
            mRootView.addView(floatButtonGroup)
            floatButtonGroup?.layoutParams = floatLp
        }
        floatButtonGroup?.setData(data)

    }

    /**
     * Clearing and nulling the group means the next initFloatWin builds a fresh one.
     */
    fun hideFloatWin() {
        if (floatButtonGroup?.parent != null) {
            (floatButtonGroup?.parent as ViewGroup).removeView(floatButtonGroup)
            floatButtonGroup?.clear()
            floatButtonGroup = null
        }
    }

    fun setFloatWinVisible(visible: Int) {
        floatButtonGroup?.visibility = visible
    }

    fun haveFloat(): Boolean {
        // A group counts as present only after its data set a componentItem; a removed group
        // reports false.
        return floatButtonGroup?.componentItem != null
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    override fun handleMessage(msg: Message): Boolean {
        return false
    }

    /**
     * Detaching the root from its container before the base teardown runs.
     */
    override fun onDestroyView() {
        if (mRootView?.parent != null) {
            (mRootView?.parent as ViewGroup).removeView(mRootView)
        }
        super.onDestroyView()
    }

    /**
     * Only non-null arguments are written, so onCreate sees a null bundle under SaveArgs when none
     * were set.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (saveInstanceArguments != null)
            outState.putBundle(SaveArgs, saveInstanceArguments)
        super.onSaveInstanceState(outState)
    }

    /**
     * Sticky delivery hands over an event posted before registration as soon as the fragment
     * registers. The dialog shows only when the current navigation key, this page's key and the
     * event type all match, the key has not been shown yet and the result has ads. A missing
     * catalog throws inside the try and is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun showAdDialog(result: AfpCatalogEventResult) {
        try {
            var catalogItem = fragmentArguments.getParcelable<CatalogItem>("catalog")
            val navigate = "${catalogItem!!.catid}${catalogItem.afpAdCatalog.position_id}"

            NavigateAdUtils.getInstance().current.apply {
                val haveData = (result.data.adResults?.size ?: 0) > 0
                if (navigate == this &&
                        this == result.type &&
                        NavigateAdUtils.getInstance().hasShowed(this) == false &&
                        haveData
                ) {

                    object : Runnable {
                        override fun run() {
                            NavigateAdUtils.getInstance().showAdDialog(activity, result)
                            NavigateAdUtils.getInstance().addShowedNav(this@apply)
                        }
                    }.apply {
                        // With no activity attached yet, the show is retried once after 500 ms on
                        // the shared handler, so unChosoed can cancel it.
                        if (activity != null) {
                            run()
                        } else {
                            handler.postDelayed(this, 500)
                        }
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /** Pads the top of the view by the toolbar height, plus the status bar height from KitKat on. */
    fun fuckFit(it: View) {
        // For example, a 24 px status bar and a 48 px action bar give 72 px of top padding from
        // KitKat on, and 48 px before it.
        it.context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height).apply toolbarAndTableLayoutHeight@{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewUtils.getStatusBarHeight(it.context.resources).apply {
                    it.setPaddingRelative(
                            it.paddingStart,
                            this + this@toolbarAndTableLayoutHeight,
                            it.paddingEnd,
                            it.paddingBottom
                    )
                }
            } else {
                it.setPaddingRelative(
                        it.paddingStart,
                        this,
                        it.paddingEnd,
                        it.paddingBottom
                )
            }
        }
    }


}
