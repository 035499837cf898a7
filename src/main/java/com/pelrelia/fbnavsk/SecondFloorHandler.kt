/*
 * Extension functions on HqySBFragment that set up a fragment's top refresh layout from the
 * navigate's special_effect code: TRANSBG gets a transparent style, SECONDFLOOR gets a second
 * layer opened by pulling down, and any other code leaves the layout alone. initFStyle is the
 * entry point. It first runs navPaddingTopMatch, then fills secondFloorStub with a layout, puts a
 * two-level header on the upper refresh layout and puts a load-more footer on the lower one. The
 * layers steer each other through listeners: dragging the upper header fades the toolbar and the
 * tab strip, and dragging the lower footer pushes the upper layout back and then either closes the
 * second floor or springs it back. When rootFragment is a SecondNav, that fragment's toolbar, root
 * view and background are used instead of the fragment's own.
 */
package com.pelrelia.fbnavsk

import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.AbsListView
import android.widget.ImageView
import android.support.v7.widget.RecyclerView
import com.pelrelia.nav2.fragment.HqySBFragment
import com.pelrelia.nav2.toolbar.HqySbToolBar
import com.pelrelia.view.XSmartRefreshLayout
import com.pelrelia.view.basicstyle.BasicStyleHeader
import com.pelrelia.view.twolevel.XTrans2Footer
import com.pelrelia.view.twolevel.XTwoLevelFooter
import com.pelrelia.view.twolevel.XTwoLevelHeader
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.header.TwoLevelHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.ixnevex.model.news.CatalogItem
import com.ixnevex.model.utils.ViewUtils
import com.ixnevex.newsmodule.R
import com.ixnevex.newsmodule.fragment.navigate.IHammerNavigate4LBS
import kotlin.math.min

const val SecondTag = "SecondTag"
/**
 * Codes compared with navigate.special_effect in initFStyle; a null special_effect counts as NONE
 * (0).
 */
const val TRANSBG = 1
const val SECONDFLOOR = 2
const val NONE = 0
/**
 * A single top-level listener shared by every initSecondFloor setup in the process. It is read on
 * each header move and each second-floor opening, so whichever object was assigned last receives
 * the calls from all of them.
 */
var floorPullListener: Fuck21SecondFloorPullListener? = null

/*附加特效中 设置内容区域的顶部间距与背景*/
fun HqySBFragment.navPaddingTopMatch() {
    val fragment = this
    // Fragments whose parent is an IHammerNavigate4LBS are left untouched, with no padding or
    // background change.
    if (fragment.parentFragment is IHammerNavigate4LBS) {
        return
    }
    var tableLayoutHeightOfTopNav = 0
    // Inside a SecondNav root, the content is pushed down by the action bar height plus the
    // SecondNav's tab strip height. Otherwise only the background is cleared, and only when
    // when_toolbar_noshow is false.
    if (fragment.rootFragment is SecondNav) {
        /*特殊效果中的二楼导航，也需要将内容放到toolbar下方*/
        val topNavigateFragment: SecondNav = fragment.rootFragment as SecondNav
        tableLayoutHeightOfTopNav = topNavigateFragment.getTableLayoutHeight()
        val mRealyContent = fragment.realyContentView
        if (mRealyContent != null) {
            /*有顶部工具条时设置背景透明*/
            mRealyContent.setBackgroundColor(Color.TRANSPARENT)
            val tableLayoutHeight = fragment.getActivity()!!.getResources()
                    .getDimensionPixelOffset(R.dimen.top_action_bar_height) + tableLayoutHeightOfTopNav
            // From KitKat on, the status bar height is added as well. For example, a 48 px action
            // bar, a 40 px strip and a 24 px status bar give 112 px of top padding. Start, end and
            // bottom padding keep their values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val statusBarHeight = ViewUtils.getStatusBarHeight(fragment.mRootView.context.resources)
                mRealyContent.setPaddingRelative(mRealyContent.paddingStart, tableLayoutHeight + statusBarHeight,
                        mRealyContent.paddingEnd, mRealyContent.paddingBottom)
            } else {
                mRealyContent.setPaddingRelative(mRealyContent.paddingStart, tableLayoutHeight,
                        mRealyContent.paddingEnd, mRealyContent.paddingBottom)
            }
        }

    } else if (!fragment.when_toolbar_noshow) {
        val mRealyContent = fragment.realyContentView
        if (mRealyContent != null) {
            /*有顶部工具条时设置背景透明*/
            mRealyContent.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}

/*获取附加特效中透明效果*/
fun HqySBFragment.initFStyle(topLayerRefreshLayout: XSmartRefreshLayout) {
    val fragment = this
    // Padding is applied before the LBS parent check, but navPaddingTopMatch makes the same check
    // itself, so for such parents neither step changes anything.
    fragment.navPaddingTopMatch()
    if (fragment.parentFragment is IHammerNavigate4LBS) {
        return
    }
    val special_effect = fragment.navigate?.special_effect ?: 0
    // Only codes 1 and 2 go on. For both, the upper content view gets an opaque white background,
    // and then exactly one of the two setups runs.
    if (special_effect == TRANSBG || special_effect == SECONDFLOOR) {
        //特殊效果未必是透明的
        topLayerRefreshLayout.refreshContent?.view?.setBackgroundColor(Color.WHITE)
        topLayerRefreshLayout.name = "上层刷新"
        if (special_effect == SECONDFLOOR) {
            //添加二楼
            fragment.initSecondFloor(topLayerRefreshLayout)
        } else if (special_effect == TRANSBG) {
            //透明
            fragment.initSouHuStyle(topLayerRefreshLayout)
        }
    }
}

/*二楼*/
fun HqySBFragment.initSecondFloor(topLayerRefreshLayout: XSmartRefreshLayout) {
    val fragment = this
    // The stub is given the second-floor layout and inflated. The views looked up below come from
    // that layout and are null-checked before use.
    val secondFloorStub = fragment.mRootView?.findViewById<ViewStub>(R.id.secondFloorStub)
    secondFloorStub?.layoutResource = R.layout._fhssecondfloorlevel
    secondFloorStub?.inflate()
    /*二楼刷新*/
    val secondFloorRefresh: XSmartRefreshLayout? = fragment.mRootView.findViewById(R.id.secondFloorRefresh)
    // The lower layer starts hidden. onHeaderMoving makes it visible as soon as the header percent
    // rises above 0.
    secondFloorRefresh?.visibility = View.GONE
    secondFloorRefresh?.name = "下层刷新"

    val recyclerView: RecyclerView? = fragment.mRootView.findViewById(R.id.secondFloorRecyclerView)
    if (null != recyclerView) {
        // The top padding equals the status bar height, so the list's first row starts below the
        // status bar area.
        recyclerView.setPaddingRelative(
                recyclerView.paddingStart,
                ViewUtils.getStatusBarHeight(topLayerRefreshLayout.context.resources),
                recyclerView.paddingEnd,
                recyclerView.paddingBottom)
    }

    // These are the views faded during a pull: the fragment's own by default, or the SecondNav's
    // toolbar, root and background when the root is a SecondNav.
    var fgToolBar: HqySbToolBar? = fragment.toolbar
    var shareRoot = fragment.mRootView
    var top_back_ground: ImageView? = fragment.top_back_ground
    if (fragment.rootFragment is SecondNav) {
        fgToolBar = (fragment.rootFragment as SecondNav).toolbar
        shareRoot = (fragment.rootFragment as SecondNav).mRootView
        top_back_ground = (fragment.rootFragment as SecondNav).top_back_ground
    }
    // Loads the second-floor list, keyed by the navigate id and given the fragment's catalog
    // argument. It is reloaded each time the upper layout finishes a refresh.
    val listdata = SpecialEffectDataUtils(recyclerView, fragment.navigate?.id)
    listdata.setCatalog(fragment.fragmentArguments?.getParcelable<CatalogItem>("catalog"))//CatalogItem传进来
    /*添加二楼布局*/
    val secondFloorHeader = XTwoLevelHeader(topLayerRefreshLayout.context)
    secondFloorHeader.setFloorRage(1.25f)
    /*到达二楼回调*/
    secondFloorHeader.setOnTwoLevelListener(object : OnTwoLevelListener {
        // Called when a pull opens the second floor. The click handler on the icon layer is
        // attached on each opening; tapping it closes the second floor and moves the lower layer
        // back to 0. Sideways paging, the floating window and the lower layer's touch are switched
        // here and switched back in onStateChanged when TwoLevelFinish turns into None.
        override fun onTwoLevel(refreshLayout: RefreshLayout): Boolean {
            Log.w(SecondTag, "onTwoLevel")
            secondFloorHeader.view.findViewById<View>(R.id.secondFloorIconLayer).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    secondFloorHeader.finishTwoLevel()
                    secondFloorRefresh?.moveSpinnerInfinitely(0f)
                }
            })
            /*在SecondNav中时禁止左右滑动*/
            if (fragment.rootFragment is SecondNav) {
                (fragment.rootFragment as SecondNav)
                        .viewPager
                        ?.allowLeftRightTouch = false
            }
            secondFloorRefresh?.touchEnable = true
            // The global listener, if set, is told about the opening along with the upper layout.
            floorPullListener?.startTwoLevel(topLayerRefreshLayout)
            //隐藏悬浮窗
            if (fragment.haveFloat())
                fragment.setFloatWinVisible(View.GONE)
            return true
        }
    })
    // The inner header is what shows during an ordinary pull. The two-level header wraps it and
    // becomes the upper layout's header.
    secondFloorHeader.setRefreshHeader(XTwoLevelHeader.SecondFloorHeader(topLayerRefreshLayout.context))
    //一上来就是二楼Header
    topLayerRefreshLayout.setRefreshHeader(secondFloorHeader)
    topLayerRefreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
        override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
            super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight)
            floorPullListener?.onHeaderMove(topLayerRefreshLayout, header, isDragging, percent, offset, headerHeight, maxDragHeight)
            Log.w(SecondTag, "headerMoving isDragging:$isDragging  percent:$percent offset:$offset headerHeight:$headerHeight maxDragHeight:$maxDragHeight")
            // Cross-fade by header percent, capped at 1. At percent 0.4, the toolbar, background
            // and tab strip sit at alpha 0.6 and the lower layer at 0.4. At 1 or more, the top
            // views are GONE and the lower layer is fully shown. At 0, the lower layer is GONE.
            val minPercent = min(percent, 1f)
            val currentAlpha1 = 1 - minPercent
            fgToolBar?.alpha = currentAlpha1
            fgToolBar?.visibility = if (currentAlpha1 <= 0) View.GONE else View.VISIBLE
            top_back_ground?.alpha = currentAlpha1
            top_back_ground?.visibility = if (currentAlpha1 <= 0) View.GONE else View.VISIBLE
            val currentAlpha2 = 1 - currentAlpha1
            secondFloorRefresh?.alpha = currentAlpha2
            secondFloorRefresh?.visibility = if (currentAlpha2 <= 0) View.GONE else View.VISIBLE
            // table_layout is looked up in shareRoot on every move, so the SecondNav's strip is
            // faded when there is one.
            shareRoot?.findViewById<View>(R.id.table_layout)?.alpha = currentAlpha1
            shareRoot?.findViewById<View>(R.id.table_layout)?.visibility = if (currentAlpha1 <= 0) View.GONE else View.VISIBLE
        }

        override fun onFooterMoving(footer: RefreshFooter?, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
            super.onFooterMoving(footer, isDragging, percent, offset, footerHeight, maxDragHeight)
        }

        override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
            super.onStateChanged(refreshLayout, oldState, newState)
            if (newState == RefreshState.RefreshFinish) {
                /*刷新结束重新获取数据*/
                listdata.refresh(fragment.navigate?.id)
            }
            // TwoLevelFinish followed by None means the second floor has closed. The list is
            // scrolled back to its first item, and every change made in onTwoLevel is undone.
            if (oldState == RefreshState.TwoLevelFinish && newState == RefreshState.None) {
                if (null != recyclerView) {
                    recyclerView.scrollToPosition(0)
                }
                //恢复左右滑动
                if (fragment.rootFragment is SecondNav) {
                    (fragment.rootFragment as SecondNav).viewPager?.allowLeftRightTouch = true

                }
                secondFloorRefresh?.touchEnable = false
                if (fragment.haveFloat())
                    fragment.setFloatWinVisible(View.VISIBLE)
            }
        }
    })
    /*二楼刷新*/
    if (secondFloorRefresh != null) {
        // Only load-more is switched on, so the lower layer answers just an upward pull, which
        // this setup uses to close the second floor.
        secondFloorRefresh.setEnableRefresh(false)//关闭刷新
        secondFloorRefresh.setEnableOverScrollBounce(false)//关闭越界回弹能力
        secondFloorRefresh.setEnableAutoLoadMore(false)//关闭自动加载更多
        secondFloorRefresh.setEnableOverScrollDrag(false)//关闭越界拖动
        secondFloorRefresh.setEnableLoadMore(true)//开启加载更多

        /*设置footer布局*/
        val footer = XTwoLevelFooter(topLayerRefreshLayout.context)
        secondFloorRefresh.setRefreshFooter(footer)

        // Runs 2 s after setup, when the layouts are expected to be measured. The lower layer is
        // marked as having no more data, and the upper header may be dragged the full layout
        // height; for example, 1800 / 60 gives a rate of 30.
        secondFloorRefresh.postDelayed({
            secondFloorRefresh.finishLoadMoreWithNoMoreData() //将不会再次触发加载更多事件
            //按布局高度设置最大拖动比例
            topLayerRefreshLayout.setHeaderMaxDragRate(topLayerRefreshLayout.measuredHeight.toFloat() / topLayerRefreshLayout.headerHeight)
            // The footer may be dragged up by the lower layout's full height; for example, 1800 /
            // 120 gives a rate of 15.0. A lower layout still GONE (never pulled) is unmeasured and
            // keeps the default rate.
            if (footer.measuredHeight > 0) {
                val rate = secondFloorRefresh.measuredHeight.toFloat() / footer.measuredHeight
                secondFloorRefresh.setFooterMaxDragRate(rate)
            }
        }, 2000)
        secondFloorRefresh.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            // The last footer percent seen while dragging. finish() reads it to choose between
            // closing and springing back, then resets it to 0.
            var percent = 0f

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                super.onLoadMore(refreshLayout)
                // Any load-more that starts is ended at once with no data, so pulling up never
                // loads content.
                secondFloorRefresh.finishLoadMoreWithNoMoreData() //将不会再次触发加载更多事件
            }

            override fun onFooterMoving(footer: RefreshFooter?, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
                super.onFooterMoving(footer, isDragging, percent, offset, footerHeight, maxDragHeight)
                Log.w(SecondTag, "footer moving  isDragging:$isDragging  percent:$percent offset:$offset footerHeight:$footerHeight maxDragHeight:$maxDragHeight")
                if (isDragging) {
                    this.percent = percent
                    val height = topLayerRefreshLayout.measuredHeight
                    // Once the pull passes the footer height, the upper layout is moved down from
                    // its full height by the extra distance. With height 1800, footer 120 and
                    // offset 420, it moves to 1500.
                    if (offset > footerHeight) {
                        //上拉超过footer高度时一楼随之移动
                        topLayerRefreshLayout.moveSpinnerInfinitely(height + footerHeight - offset.toFloat())
                    }
                }
            }

            override fun onFooterReleased(footer: RefreshFooter?, footerHeight: Int, maxDragHeight: Int) {
                super.onFooterReleased(footer, footerHeight, maxDragHeight)
                // Both a release and a PullUpToLoad that falls back to None lead to finish().
                finish()
            }

            override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
                super.onStateChanged(refreshLayout, oldState, newState)
                if (oldState == RefreshState.PullUpToLoad && newState == RefreshState.None) {
                    finish()
                }
            }

            fun finish() {
                secondFloorRefresh.finishLoadMoreWithNoMoreData() //将不会再次触发加载更多事件
                // A pull beyond 1.5 footer heights, such as percent 2.0, closes the second floor
                // and moves the lower layer back to 0. A shorter pull, such as 1.2, moves the
                // upper layout back to its full measured height instead.
                if (percent > 1.5f) {
                    secondFloorHeader.finishTwoLevel()
                    secondFloorRefresh.moveSpinnerInfinitely(0f)
                } else {
                    topLayerRefreshLayout.moveSpinnerInfinitely(topLayerRefreshLayout.measuredHeight.toFloat())
                }
                percent = 0f
            }
        })
    }
}

/*透明效果*/
fun HqySBFragment.initSouHuStyle(topLayerRefreshLayout: XSmartRefreshLayout) {
    // Sets up the transparent style. The upper layout gets overImage, the stub gets its own
    // layout, and the toolbar, strip and backgrounds are made transparent or invisible. The lower
    // layer's alpha follows how far the upper content has scrolled, while a header pull stretches
    // the image and fades the toolbar.
    val fragment = this
    topLayerRefreshLayout.overImage = true
    val secondFloorStub = fragment.mRootView?.findViewById<ViewStub>(R.id.secondFloorStub)
    secondFloorStub?.layoutResource = R.layout._fhnaveffect_souhu
    secondFloorStub?.inflate()
    val secondFloorRefresh: XSmartRefreshLayout? = fragment.mRootView.findViewById(R.id.secondFloorRefresh)
    secondFloorRefresh?.name = "下层刷新"
    // Loads the lower layer's data. refreshSpecialData is called each time the upper layout
    // finishes a refresh.
    val soHuSpecialDataUtils = SoHuSpecialDataUtils(secondFloorRefresh, fragment.navigate?.id)
    /*CatalogItem传进来*/
    soHuSpecialDataUtils.setCatalog(fragment.fragmentArguments?.getParcelable<CatalogItem>("catalog"))
    val secondFloorImage = fragment.mRootView?.findViewById<ImageView>(R.id.secondFloorImage) /*二楼图片*/
    val tvSecondFloorTitle = fragment.mRootView?.findViewById<View>(R.id.tv_secondFloor_title)
    // This starts at the action bar height, or 0 without an activity, until the pre-draw
    // measurement replaces it.
    var defaultSecondFloorImageHeight = if (fragment.activity == null) 0 else fragment.activity!!.getResources().getDimensionPixelOffset(R.dimen.top_action_bar_height)
    /*全透明*/
    var fgToolBar: HqySbToolBar? = fragment.toolbar
    var mRootView = fragment.mRootView
    val second_back_ground = fragment.mRootView?.findViewById<ImageView>(R.id.top_back_ground)
    var currentItemIndex = -1
    // Without a SecondNav there is no outer background to hide. The fragment's own
    // top_back_ground, found in its root as second_back_ground, is hidden either way.
    var top_back_ground: ImageView? = null
    if (fragment.rootFragment is SecondNav) {
        fgToolBar = (fragment.rootFragment as SecondNav).toolbar
        mRootView = (fragment.rootFragment as SecondNav).mRootView
        currentItemIndex = (fragment.rootFragment as SecondNav).getCurrentItemIndex()
        top_back_ground = (fragment.rootFragment as SecondNav).top_back_ground
    }
    fgToolBar?.setBackgroundColor(Color.TRANSPARENT)
    second_back_ground?.visibility = View.INVISIBLE
    top_back_ground?.visibility = View.INVISIBLE
    mRootView?.findViewById<View>(R.id.table_layout)?.setBackgroundColor(Color.TRANSPARENT)
    /*二楼刷新*/
    secondFloorRefresh?.alpha = 1f
    /*List监听 */
    val scrollView = topLayerRefreshLayout.refreshContent.view
    // Both list kinds tie the lower layer's alpha to the upper content's scroll: fully opaque at
    // the top, fading linearly to 0 over the first 100 px.
    if (scrollView is AbsListView) {
        scrollView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

            }

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // At scrollY 30 the alpha is 0.7, and from 100 px on it stays 0.
                val minus = 1 - min(scrollY * 0.01f, 1f)
                secondFloorRefresh?.alpha = minus
            }

            // Estimates the scroll from the first visible child: its hidden top part plus its
            // height times its position. For example, top -20, height 200 and position 3 give 620.
            // A list with no children counts as 0.
            val scrollY: Int
                get() {
                    val view = scrollView as AbsListView // 上面对scrollView的判断
                    if (view.childCount == 0) {
                        return 0
                    }
                    val c = view.getChildAt(0)  // 这个方法是根据给定的索引返回一个view对象
                    return if (c != null) {
                        val firstVisiblePosition = view.firstVisiblePosition
                        -c.top + c.height * firstVisiblePosition
                    } else {
                        0
                    }
                }
        })
    } else if (scrollView is RecyclerView) {
        scrollView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Like the list branch, the alpha follows the total scroll offset: 0.5 at 50 px.
                val minus = 1 - min((recyclerView?.computeVerticalScrollOffset() ?: 0) * 0.01f, 1f)
                secondFloorRefresh?.alpha = minus
            }
        })
    }

    // Sets the image's layout height and requests a layout. It is skipped when the image or its
    // layout params are missing.
    fun setSecondFloorImageHeight(height: Int) {
        secondFloorImage?.layoutParams?.height = height
        secondFloorImage?.requestLayout()
    }

    //二楼图片默认高度：状态栏 + 工具条 + 导航栏
    fun setSecondFloorImageDefaultHeight() {
        // Adds the measured strip height, the action bar height and the status bar height, e.g. 40
        // + 48 + 24 = 112. The sum is stored as the base that each header move adds its offset to.
        // A strip that has not been measured yet adds 0.
        val actionBarHeight = fragment.activity?.resources?.getDimensionPixelOffset(R.dimen.top_action_bar_height) ?: 0
        val height = (mRootView?.findViewById<View>(R.id.table_layout)?.measuredHeight ?: 0) + actionBarHeight + ViewUtils.getStatusBarHeight(topLayerRefreshLayout.context.resources)
        defaultSecondFloorImageHeight = height
        setSecondFloorImageHeight(height)
        //详情行在导航栏之上
        ((tvSecondFloorTitle?.parent as? View)?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = mRootView?.findViewById<View>(R.id.table_layout)?.measuredHeight ?: 0
    }

    val defaultHead = BasicStyleHeader(topLayerRefreshLayout.context)
    val mTwoLevelHeader = TwoLevelHeader(topLayerRefreshLayout.context)
    mTwoLevelHeader.setFloorRage(1.25f)
    // Opening the second floor here only locks sideways paging, hides the floating window and lets
    // the lower layer take touches. Unlike initSecondFloor, it does not notify floorPullListener
    // or attach a close handler.
    mTwoLevelHeader.setOnTwoLevelListener(object : OnTwoLevelListener {
        override fun onTwoLevel(refreshLayout: RefreshLayout): Boolean {
            Log.w(SecondTag, "onTwoLevel")
            /*在SecondNav中时禁止左右滑动*/
            if (fragment.rootFragment is SecondNav) {
                (fragment.rootFragment as SecondNav).viewPager?.allowLeftRightTouch = false
            }
            //隐藏悬浮窗
            if (fragment.haveFloat())
                fragment.setFloatWinVisible(View.GONE)
            secondFloorRefresh?.touchEnable = true
            return true
        }
    })
    // The library's TwoLevelHeader wraps the BasicStyleHeader, which is what shows during an
    // ordinary pull.
    mTwoLevelHeader.setRefreshHeader(defaultHead)
    topLayerRefreshLayout.setRefreshHeader(mTwoLevelHeader)
    topLayerRefreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
        override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
            super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight)
            Log.w(SecondTag, "-----headerMoving refreshLayoutHeight:" + topLayerRefreshLayout.height + " isDragging:" + isDragging + "  percent:" + percent + " offset:" + offset
                    + " headerHeight:" + headerHeight + " maxDragHeight:" + maxDragHeight)
            //下拉时滚动二楼图片
            setSecondFloorImageHeight(defaultSecondFloorImageHeight + offset)
            // The toolbar and strip fade as in initSecondFloor, so percent 0.25 gives alpha 0.75,
            // while the image above grows by the pull offset, e.g. 112 + 300 = 412 px. The lower
            // layer's alpha is left to the scroll listeners.
            val minPercent = min(percent, 1f)
            val currentAlpha1 = 1 - minPercent
            fgToolBar?.alpha = currentAlpha1
            fgToolBar?.visibility = if (currentAlpha1 <= 0) View.GONE else View.VISIBLE
            val table_layout = mRootView?.findViewById<View>(R.id.table_layout)
            table_layout?.alpha = currentAlpha1
            table_layout?.visibility = if (currentAlpha1 <= 0) View.GONE else View.VISIBLE
        }

        override fun onFooterMoving(footer: RefreshFooter?, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
            super.onFooterMoving(footer, isDragging, percent, offset, footerHeight, maxDragHeight)
        }

        override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
            super.onStateChanged(refreshLayout, oldState, newState)
            if (newState == RefreshState.RefreshFinish) { /*刷新结束重新获取数据*/
                soHuSpecialDataUtils.refreshSpecialData()
            }
            // On close, the same state is restored as in initSecondFloor, except that no list is
            // scrolled back.
            if (oldState == RefreshState.TwoLevelFinish && newState == RefreshState.None) {
                //恢复左右滑动
                if (fragment.rootFragment is SecondNav) {
                    (fragment.rootFragment as SecondNav).viewPager?.allowLeftRightTouch = true
                }
                secondFloorRefresh?.touchEnable = false
                if (fragment.haveFloat())
                    fragment.setFloatWinVisible(View.VISIBLE)
            }
        }
    })
    if (secondFloorImage != null) {
        // Runs once, before the first draw, when table_layout is measured, to set the default
        // image height. The listener removes itself so that later draws do not reset the height.
        secondFloorImage?.getViewTreeObserver()?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                secondFloorImage?.getViewTreeObserver()?.removeOnPreDrawListener(this)
                setSecondFloorImageDefaultHeight()
                return true
            }
        })
    }
    if (null != secondFloorRefresh) {
        secondFloorRefresh.setEnableRefresh(false)
        secondFloorRefresh.setEnableOverScrollBounce(false) //关闭越界回弹能力
        secondFloorRefresh.setEnableAutoLoadMore(false) //关闭自动加载更多
        secondFloorRefresh.setEnableOverScrollDrag(false) //关闭越界拖动
        secondFloorRefresh.setEnableLoadMore(true) //开启加载更多
        // Unlike initSecondFloor, the footer does not move the content, and no footer drag rate is
        // set.
        secondFloorRefresh.setEnableFooterTranslationContent(false)
        val footer = XTrans2Footer(topLayerRefreshLayout.context)
        secondFloorRefresh.setRefreshFooter(footer)
        // After 2 s, the header drag rate is set from the layout height, just as in
        // initSecondFloor.
        secondFloorRefresh.postDelayed({
            secondFloorRefresh.finishLoadMoreWithNoMoreData() //一上来就没有更多数据
            //按布局高度设置最大拖动比例
            topLayerRefreshLayout.setHeaderMaxDragRate(topLayerRefreshLayout.measuredHeight.toFloat() / topLayerRefreshLayout.headerHeight)
            secondFloorRefresh.autoLoadMore()
        }, 2000)
        secondFloorRefresh.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                secondFloorRefresh.getViewTreeObserver().removeOnPreDrawListener(this)
                return true
            }
        })
        secondFloorRefresh.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            // Same role as percent in initSecondFloor: the last dragging percent, which finish()
            // compares against 1.5.
            internal var mPercent = 0f
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                super.onLoadMore(refreshlayout)
                secondFloorRefresh.finishLoadMoreWithNoMoreData() //将不会再次触发加载更多事件
            }

            override fun onFooterMoving(footer: RefreshFooter?, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
                super.onFooterMoving(footer, isDragging, percent, offset, footerHeight, maxDragHeight)
                Log.w(SecondTag, "footer moving  isDragging:" + isDragging + "  percent:" + percent + " offset:" + offset
                        + " footerHeight:" + footerHeight + " secondFloorMaxDragHeight:" + maxDragHeight)
                if (isDragging) {
                    mPercent = percent
                    val height = topLayerRefreshLayout.measuredHeight
                    if (offset > footerHeight) {
                        //上拉超过footer高度时一楼随之移动
                        topLayerRefreshLayout.moveSpinnerInfinitely((height + footerHeight - offset).toFloat())
                    }
                }
            }

            override fun onFooterReleased(footer: RefreshFooter?, footerHeight: Int, maxDragHeight: Int) {
                super.onFooterReleased(footer, footerHeight, maxDragHeight)
                finish()
            }

            override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
                super.onStateChanged(refreshLayout, oldState, newState)
                if (oldState == RefreshState.PullUpToLoad && newState == RefreshState.None) {
                    finish()
                }
            }

            // Above 1.5 the second floor is closed; otherwise the upper layout moves back to its
            // full height. Unlike initSecondFloor, the lower layer is not moved back to 0 here.
            internal fun finish() {
                secondFloorRefresh.finishLoadMoreWithNoMoreData() //将不会再次触发加载更多事件
                if (mPercent > 1.5f) {
                    mTwoLevelHeader.finishTwoLevel()
                } else {
                    topLayerRefreshLayout.moveSpinnerInfinitely(topLayerRefreshLayout.measuredHeight.toFloat())
                }
                mPercent = 0f
            }
        })
    }
}
