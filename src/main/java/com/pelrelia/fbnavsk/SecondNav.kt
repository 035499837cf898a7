/*
 * SecondNav is a fragment that shows a second-level row of catalog tabs over a ViewPager, with one
 * content fragment per catalog. It reads a catalog list from its arguments or the activity intent.
 * It then either reuses data that SecondNavEditData has already prepared or asks
 * NavigateDataInvoker for child catalogs, whose success and fault callbacks prepend the navigate's
 * own catalog and call buildTabs. buildTabs inflates the embedded tab layout (unless the tabs sit
 * on the toolbar), hands the catalogs to the EditColumnView, builds the fragments and adapter, and
 * binds a MagicIndicator navigator to the pager. After that, channel edits rebuild the pages
 * through onChange. Selection state, hide changes and toolbar refresh or scroll-to-top actions are
 * passed on to the child page that is showing.
 */
package com.pelrelia.fbnavsk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.pelrelia.nav2.fragment.HqySBFragment
import com.pelrelia.nav2.interfaces.ISecondFragment
import com.pelrelia.view.XViewPager
import com.ixnevex.assembly.adapter.CatalogContentFragmentAdapter
import com.ixnevex.assembly.adapter.IAdapterTitle
import com.ixnevex.assembly.util.GlideUtils
import com.ixnevex.assembly.util.Utility
import com.ixnevex.assembly.views.EditColumnView
import com.ixnevex.model.fragment.INaviateState
import com.ixnevex.model.interfaces.DataInvokeCallBack
import com.ixnevex.model.news.CatalogItem
import com.ixnevex.model.utils.AppModuleUtils
import com.ixnevex.model.utils.ViewUtils
import com.ixnevex.newsmodule.R
import com.ixnevex.newsmodule.fragment.navigate.IHammerNavigate4LBS
import com.ixnevex.newsmodule.model.NavigateListReciver
import com.ixnevex.newsmodule.utils.LBSChooseListener
import com.ixnevex.newsmodule.utils.NavigateDataInvoker
import com.ixnevex.newsmodule.utils.getIndicatorLineColor
import com.ixnevex.newsmodule.utils.getTabLayoutStateColor
import com.ixnevex.newsmodule.utils.getTableIndicatorGap
import com.ixnevex.newsmodule.utils.getTableIndicatorTextSize
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig
import com.ixnevex.reslib.enums.Navigate
import com.ixnevex.reslib.enums.ToolBarActionF5OrTop
import com.ixnevex.reslib.enums.haveSecondNavigate
import com.ixnevex.reslib.enums.secondNavOnToolBar
import com.ixnevex.reslib.interfaces.ICatalogNav
import com.ixnevex.reslib.model.NavBarBackground

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 二级导航
 */
class SecondNav : HqySBFragment(), ISecondFragment, DataInvokeCallBack<NavigateListReciver>, ViewPager.OnPageChangeListener,
EditColumnView.OnChangeListener,
EditColumnView.OnChannelSelectLisener, View.OnClickListener , ToolBarActionF5OrTop {

    /**
     * Catatlogs is the key for the catalog list, both in the arguments or intent and in the saved
     * instance state.
     */
    companion object{
        val Catatlogs = "catalogs"
    }

    /**
     * Created in initOther with this fragment as the callback, so fetched child catalogs come back
     * through success or fault.
     */
    var navigateDatInvoker : NavigateDataInvoker? = null

    /**
     * Set once the tab layout is inflated from the stub inside this fragment. It decides the
     * reported tab height, the top padding and which branch setCatalogItemContentList takes.
     */
    var isStubTabLayout = false
    /**
     * True when SecondNavEditData already held prepared showData. navigateItems is then used as
     * the tab list directly, and the editor receives the prepared dataItem instead of setData.
     */
    var isPreHandlerMode = false

    var dataItem : SecondNavEditData.DataItem? = null

    //主要显示内容
    var viewPager: XViewPager? = null
    // 自定义导航
    protected var mNavigate: Navigate? = null
    /**
     * The catalogs shown as tabs, in page order; their titles also fill the adapter's titleList
     * and mDataList.
     */
    protected var mShowMenuData: ArrayList<CatalogItem>? = null

    private var mCatalogItemContainer: MagicIndicator? = null
    /**
     * Page index to restore or jump to. setCatalogItemContentList resets it to 0, while onSelect
     * and onChange set it.
     */
    var lastSelectIndex = -1

    var hadChooseZero = false

    /**
     * Fragments handed to the adapter. setTabLayoutData appends to this list, and onChange clears
     * and refills it.
     */
    internal var list: MutableList<Fragment> = ArrayList()

    /**
     * Catalogs from the arguments or intent. success later puts this navigate's own catalog at
     * index 0.
     */
    private var navigateItems: MutableList<CatalogItem>? = null
    private var tabLayoutStub: ViewStub? = null
    private var contentFragmentAdapter: CatalogContentFragmentAdapter? = null

    var expand_Btn: ImageView? = null

    /**
     * Returns the tab row height only when the row exists, is not GONE and was inflated here. It
     * returns 0 when the tabs sit on the toolbar or a single page hides the row.
     */
    fun getTableLayoutHeight() : Int {

        val mRootView = mRootView
        if(null != mRootView){
            val table_layout = mRootView.findViewById<View>(R.id.table_layout)
            if(null != table_layout && table_layout.visibility != View.GONE){
                if(isStubTabLayout){
                    return table_layout.context.resources.getDimensionPixelOffset(R.dimen.second_tablelayout_height)
                }
            }
        }

        return 0
    }

    /**
     * With fetched data, the navigate's own catalog is put in front of the fetched list, so
     * fetched [A, B] becomes [self, A, B]. With null data, it is put in front of the list already
     * held. If no list is held, nothing is added and buildTabs still runs.
     */
    override fun success(data: NavigateListReciver?) {
        // getNavigateArgs builds a CatalogItem for the navigate itself; its catname is replaced by
        // the navigate's sname when that is not empty.
        val catalogItem = AppModuleUtils.getNavigateArgs(navigate as ICatalogNav)
        catalogItem?.navigate = navigate

        if (data?.catalogs != null) {
            if(catalogItem != null){
                if (!TextUtils.isEmpty(catalogItem.navigate.sname)) {
                    catalogItem.catname = catalogItem.navigate.sname
                }
                data?.catalogs?.add(0, catalogItem)
            }
            // The fetched list, with self at index 0, replaces whatever was read from the
            // arguments.
            navigateItems = data?.catalogs
        } else if (navigateItems != null && catalogItem != null) {
            if (!TextUtils.isEmpty(catalogItem.navigate.sname)) {
                catalogItem.catname = catalogItem.navigate.sname
            }
            navigateItems?.add(0, catalogItem)
        }

        buildTabs()
    }

    override fun initOther() {
        super.initOther()
        // Must exist before the fetch below, since invokeChildNavigate is called on it.
        navigateDatInvoker = NavigateDataInvoker(this)

        val childNavigate = navigate
        if(null != childNavigate){
            //看看是否有预处理完成的数据
            this.dataItem = SecondNavEditData.getInstance().getNavigatePreHandleItem(childNavigate)
            // Prepared data counts only when its showData is non-empty; an empty list falls
            // through to the normal path.
            if(null != this.dataItem && !dataItem?.showData.isNullOrEmpty()){
                isPreHandlerMode = true
                navigateItems = dataItem?.showData
                Log.w("FUCK","取到已经预处理过的导航数据 直接开干")
                // Returning here skips both the fetch and success, so no own-catalog item is
                // prepended in this mode.
                buildTabs()
                return
            }

            if(childNavigate.haveSecondNavigate()){
                // A non-empty list from the arguments or restored state is used as it is: no fetch
                // is made, and success(null) only prepends the own catalog.
                if (navigateItems != null) {
                    if (navigateItems!!.size > 0) {
                        success(null)
                        return
                    }
                }
                // The result reaches success or fault, and both end in buildTabs.
                navigateDatInvoker?.invokeChildNavigate(childNavigate.id, activity)
            }else{
                //别的都没有
                success(null)
            }
        }
    }

    /**
     * Runs once the catalog list is settled, either from success or from the prepared-data path in
     * initOther.
     */
    private fun buildTabs() {
        val childNavigate = navigate

        //二级导航位于一级导航栏上
        if(null != childNavigate && childNavigate.secondNavOnToolBar()){

        }else{
            //二级导航内嵌
            isStubTabLayout = true
            tabLayoutStub?.inflate()
        }

        // initTableView has to run first, because setTabLayoutData reads the editor's showData and
        // needs mCatalogItemContainer to be found.
        initTabLayout()
    }

    private fun initTabLayout() {
        Log.w("FUCK","initTabLayout start")

        initTableView()
        setTabLayoutData()

        Log.w("FUCK","initTabLayout end")
    }

    /**
     * Reached when the child-navigate request fails.
     */
    override fun fault(data: Any?) {
        Log.w("FUCK","get second navigate error")
        // Without the child catalogs the tabs are still built from what there is, and the loading
        // layout is hidden.
        success(null)
    }

    /**
     * Only the expand button reacts. If the editor is closed, it is opened at the top, given the
     * current tabs and page and animated in; if it is open, closeProcess hides it.
     */
    override fun onClick(v: View?) {
        val id = v?.id ?: -1
        if (id == R.id.expand_container_taps) {
            if (null != mEditColumnView) {
                if (!mEditColumnView!!.isShown) {
                    // Brought to the front so the editor draws over the pager and the tab row.
                    mEditColumnView!!.bringToFront()

                    mEditColumnView!!.scroll_view?.scrollTo(0, 0)
                    mEditColumnView!!.visibility = View.VISIBLE
                    mEditColumnView!!.setCurrShowData(mShowMenuData)
                    mEditColumnView!!.currPage(viewPager?.currentItem ?: 0)
                    val animation = AnimationUtils.loadAnimation(activity, R.anim.edit_nav_show)
                    mEditColumnView!!.startAnimation(animation)
                } else {
                    mEditColumnView!!.closeProcess()
                }
            }
        }
    }

    /**
     * Called when a channel is picked in the editor. The pager jumps there without a scroll
     * animation, and any exception from setCurrentItem is only printed.
     */
    override fun onSelect(ps: Int) {
        lastSelectIndex = ps
        if (null != viewPager) {
            try {
                viewPager!!.setCurrentItem(lastSelectIndex, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    //频道管理中的item改变时候的相应操作
    override fun onChange(catalogItems: List<CatalogItem>?) {
        // A null list from the editor leaves the current tabs and pages untouched.
        if (catalogItems == null) {
            return
        }
        mShowMenuData?.clear()
        list.clear()
        mShowMenuData?.addAll(catalogItems)
        val titleList = ArrayList<IAdapterTitle>()
        if (mShowMenuData != null) {
            for (catalogItem in mShowMenuData!!) {
                // Catalogs for which no fragment can be made get no page.
                val fragment_new = getViewContentFragment(catalogItem)
                if (fragment_new != null) {
                    list.add(fragment_new)
                }
            }
            titleList.addAll(mShowMenuData!!)
            // setCatalogItemContentList resets lastSelectIndex to 0; the tab shown is kept instead.
            val selectIndex = viewPager?.currentItem ?: 0
            setCatalogItemContentList(childFragmentManager, list)
            lastSelectIndex = selectIndex

            if (null != contentFragmentAdapter) {
                contentFragmentAdapter?.titleList = titleList
            }

            // Removing channels can leave the kept index past the end; for example, being on tab 5
            // when 3 tabs remain resets the pager to tab 0.
            if (lastSelectIndex >= mShowMenuData!!.size) {
                lastSelectIndex = 0
                viewPager?.setCurrentItem(lastSelectIndex)
            } else {
                viewPager?.setCurrentItem(lastSelectIndex)
            }
            // The indicator is told directly, so the highlighted title matches the page kept.
            mCatalogItemContainer?.onPageSelected(lastSelectIndex)
            mDataList = titleList
            // commonNavigator is lateinit, so this relies on initIndicator having run in
            // setTabLayoutData.
            commonNavigator.notifyDataSetChanged()
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout._newfs2rdnavbk
    }

    var loadingLayout: View? = null

    /**
     * Finds the loading layout (made transparent), the pager and the tab stub, reads the catalog
     * arguments, and registers the page listener.
     */
    override fun initView() {
        loadingLayout = findViewById(R.id.loadingLayout)
        loadingLayout?.setBackgroundColor(Color.TRANSPARENT)
        viewPager = Utility.findViewById(mRootView, R.id.mContentViewPager)
        tabLayoutStub = mRootView.findViewById(R.id.tabLayoutStub)

        getArgs()
        setListener()
    }

    override fun setRelayContentViewPadding() {
        // Only an embedded tab row under a shown toolbar is moved. It goes down by the status bar
        // plus toolbar height, for example 24 + 48 = 72 px, and the editor gets the same top
        // margin so it opens just under the bar.
        if (showToolBar && isStubTabLayout) {
            //内嵌导航栏时让出状态栏和工具栏的高度
            mRootView.findViewById<View>(R.id.table_layout)?.run {
                val lp = layoutParams as? ViewGroup.MarginLayoutParams
                val toolBarHeight = activity?.resources?.getDimensionPixelOffset(R.dimen.top_action_bar_height) ?: 0
                lp?.topMargin = ViewUtils.getStatusBarHeight(context.resources) + toolBarHeight
                requestLayout()
                (mEditColumnView?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = lp?.topMargin ?: 0
                mEditColumnView?.requestLayout()
            }
        }

        Log.w(TAG, "不重写 交给真实的去设置")
    }

    //以下为二级导航时候使用的方法   以下为处理初始化加载时候的方法
    protected fun setTabLayoutData() {
        // Prepared mode uses navigateItems directly. Otherwise the editor's showData decides which
        // channels appear, and an empty list is used if there is no editor.
        val channelItems: MutableList<CatalogItem>
        if(isPreHandlerMode){
            channelItems = navigateItems!!
        }else{
            channelItems = mEditColumnView?.showData ?: ArrayList<CatalogItem>()
        }

        // A separate copy, so clearing it in onChange does not clear the editor's or the
        // arguments' list.
        mShowMenuData = ArrayList<CatalogItem>()
        mShowMenuData!!.addAll(channelItems)

        for (i in mShowMenuData!!.indices) {
            val fragment_new = getViewContentFragment(mShowMenuData!![i])
            if (fragment_new != null) {
                if (fragment_new is HqySBFragment) {
                    // navigateIndex records the page position of each child fragment.
                    fragment_new.navigateIndex = i
                }
                list.add(fragment_new)
            }

        }

        try {
            // The adapter and indicator are set up only when at least one fragment exists;
            // otherwise the pager stays empty.
            if (list.size > 0) {
                setCatalogItemContentList(childFragmentManager, list)
                val titleList = ArrayList<IAdapterTitle>()
                titleList.addAll(mShowMenuData!!)
                if (contentFragmentAdapter != null) {
                    contentFragmentAdapter?.titleList = titleList
                }
                mDataList = titleList
                initIndicator()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, e.message + "")
        }
        // The loading layout is hidden in every case, including the empty and exception paths.
        loadingLayout?.visibility = View.GONE
    }


    var mEditColumnView: EditColumnView? = null

    /**
     * Set in setTabLayoutData and onChange before the navigator adapter reads it for counts and
     * titles.
     */
    lateinit var mDataList: ArrayList<IAdapterTitle>

    lateinit var commonNavigator: CommonNavigator
    protected fun initTableView() {
        mCatalogItemContainer = mRootView.findViewById(R.id.mCatalogItemContainer)

        // The cast assumes the layout always has an EditColumnView under this id.
        mEditColumnView = findViewById(R.id.editcolumnview) as EditColumnView
        if (mNavigate != null) {
            mEditColumnView?.setCataLogId(mNavigate?.id)
        }

        if(!isPreHandlerMode){
            // In normal mode, the editor gets the full catalog list, and its showData then decides
            // the tabs.
            mEditColumnView?.setData(navigateItems)
        }else{
            mEditColumnView?.dataItem = this.dataItem
            mEditColumnView?.mCatalogItems = this.dataItem?.mCatalogItems
            mEditColumnView?.updateData(false)
        }

        mEditColumnView?.setOnChangeListener(this)
        mEditColumnView?.setOnChannelSelectLisener(this)

        mShowEdit = findViewById(R.id.expand_container_taps) as RelativeLayout
        // The edit button shows only when the server config's otherFunction exists and
        // navigate_edit is above 0.
        val isShow =
                (AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getOtherFunction() != null
                        && AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getOtherFunction().getNavigate_edit() > 0)
        if (!isShow) {
            mShowEdit?.visibility = View.GONE
        } else {
            mShowEdit?.visibility = View.VISIBLE
            mShowEdit?.setOnClickListener(this)
            // expand_Btn is looked up only when the edit button is shown; otherwise it stays null.
            expand_Btn = Utility.findViewById(mRootView, R.id.expand_Btn)
        }
    }

    var mShowEdit: RelativeLayout? = null

    /**
     * Arguments come first, then the activity intent. If neither gives a list, a single "catalog"
     * parcelable becomes a one-item list. Any exception is logged, and whatever was already
     * assigned is kept.
     */
    protected fun getArgs() {
        try {
            if (fragmentArguments != null)
                navigateItems = fragmentArguments.getParcelableArrayList(SecondNav.Catatlogs)
            else if (activity != null)
                navigateItems = activity!!.intent.getParcelableArrayListExtra(SecondNav.Catatlogs)

            if (navigateItems == null) {
                navigateItems = ArrayList()
                var catalogItem: CatalogItem?
                if (fragmentArguments != null) {
                    catalogItem = fragmentArguments.getParcelable("catalog")
                    navigateItems?.add(catalogItem!!)
                } else if (activity != null) {
                    catalogItem = activity!!.intent.getParcelableExtra("catalog")
                    navigateItems?.add(catalogItem!!)
                }
            }

            // The navigate is read from the arguments only if it is not set yet.
            if (mNavigate == null) {
                mNavigate = fragmentArguments.getParcelable("navigate")
                Log.i("test", "mNavigate:" + mNavigate!!)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, e.message + "")
        }

    }

    /**
     * 初始化指示器
     */
    fun initIndicator() {
        // Builds the MagicIndicator navigator from mDataList. Titles scale and change colour as
        // the pages scroll, and the line indicator follows the pager.
        commonNavigator = CommonNavigator(activity!!)
        // With skim-over on, titles passed during a multi-page jump also get their transition
        // callbacks.
        commonNavigator.setSkimOver(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                // Titles that are not selected shrink to 93% of full size, and the selected title
                // grows back to full size.
                simplePagerTitleView.minScale = 0.93f
                val tabLayoutStateColor = context.getTabLayoutStateColor()
                // The pair holds the normal colour first and the selected colour second; a null in
                // either throws here.
                val tabLayoutNormalColorInt = tabLayoutStateColor.first!!
                simplePagerTitleView.normalColor = tabLayoutNormalColorInt
                val tabLayoutSelectColorInt = tabLayoutStateColor.second!!
                simplePagerTitleView.selectedColor = tabLayoutSelectColorInt
                val itemData = mDataList[index]
                simplePagerTitleView.text = itemData.title
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getTableIndicatorTextSize())
                // Tapping a title changes the page, and the ViewPagerHelper binding then moves the
                // indicator.
                simplePagerTitleView.setOnClickListener { viewPager?.currentItem = index }
                return simplePagerTitleView
            }



            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed dimen18 width, not at the title's
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = context.resources.getDimensionPixelOffset(R.dimen.dimen2).toFloat()
                indicator.lineWidth = context.resources.getDimensionPixelOffset(R.dimen.dimen18).toFloat()
                indicator.roundRadius = context.resources.getDimensionPixelOffset(R.dimen.dimen3).toFloat()
                // The accelerating start and decelerating end make the line stretch and then catch
                // up while it moves between tabs.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(context.getIndicatorLineColor())
                return indicator
            }
        }
        mCatalogItemContainer?.navigator = commonNavigator
        val titleContainer = commonNavigator.titleContainer // must after setNavigator, otherNone null.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // 顶部title分割的区域
        val context = activity!!

        // A new ALPHA_8 bitmap is fully transparent, so this divider is an empty gap that is
        // getTableIndicatorGap() pixels wide. With SHOW_DIVIDER_MIDDLE it goes only between
        // titles, so a gap of 30 puts 30 px between neighbouring titles.
        val bitmap = Bitmap.createBitmap(context.getTableIndicatorGap(),1, Bitmap.Config.ALPHA_8)
        titleContainer.dividerDrawable = BitmapDrawable(context.resources,bitmap)

        // Forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(mCatalogItemContainer, viewPager)
    }

    protected fun setListener() {
        viewPager?.addOnPageChangeListener(this)
    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param index Position index of the new selected page.
     */
    override fun onPageSelected(index: Int) {
        // Ignored until an adapter is installed.
        if (contentFragmentAdapter != null) {
            choosedIndexNavigate(index)
        }
    }

    // 通知选中的子项，并让其余子项取消选中
    protected fun choosedIndexNavigate(index: Int) {
        // Acts only while this fragment is chosen: the new page's child is told choosed, and every
        // other INaviateState child is told unChosoed.
        if (isChoosed && contentFragmentAdapter != null) {
            val item = contentFragmentAdapter!!.getItem(index)
            if (null != item && item is INaviateState) {
                item.choosed()
                for (collectionItem in contentFragmentAdapter!!.list) {
                    if (null != collectionItem && collectionItem is INaviateState && collectionItem !== item) {
                        collectionItem.unChosoed()
                    }
                }
            }
        }
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state You can use {@link ViewPager#SCROLL_STATE_IDLE}, {@link ViewPager#SCROLL_STATE_DRAGGING} or {@link ViewPager#SCROLL_STATE_SETTLING}.
     */
    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * @param catalogItem
     * @description 加载动态页面
     */
    fun getViewContentFragment(catalogItem: CatalogItem): Fragment? {
        // The fragment type comes from the catalog item; it may be null, and callers skip null
        // results.
        return AppModuleUtils.getViewContentFragment(activity!!, catalogItem)
    }

    /**
     * @param manager       FragmentManager
     * @param list 动态的fragment的集合
     * @description 配置viewpager的相关效果
     */
    @CallSuper
    protected fun setCatalogItemContentList(manager: FragmentManager, list: List<Fragment>) {
        // A single page hides the tab row, so getTableLayoutHeight returns 0 in that case.
        if (list.size == 1) {
            mRootView.findViewById<View>(R.id.table_layout)?.visibility = View.GONE
        } else {
            mRootView.findViewById<View>(R.id.table_layout)?.run {
                visibility = View.VISIBLE
                if (isStubTabLayout) {
                    setBackgroundColor(Color.WHITE)
                    // The expand button shows the navigate's more_navigate_logo image, with
                    // taps_add_norm as the fallback drawable.
                    GlideUtils.loadUrl(navigate?.more_navigate_logo, expand_Btn, null, ContextCompat.getDrawable(context, R.drawable.taps_add_norm))
                }else{
                    //使用二级导航加在一级导航栏上

                    val parent = mEditColumnView?.parent as ViewGroup
                    // The editor is moved to the root view so it covers the whole fragment; it
                    // sits below the status bar through the margin set next.
                    parent.removeView(mEditColumnView)

                    mRootView.addView(mEditColumnView)

                    //加一个上边距
                    val lp = mEditColumnView?.layoutParams as? ViewGroup.MarginLayoutParams
                    lp?.topMargin = ViewUtils.getStatusBarHeight(mRootView.context.resources)
                    mEditColumnView?.requestLayout()
                }
            }
            setRelayContentViewPadding()
        }
        // A new adapter is made on every call, replacing the pager's old one.
        contentFragmentAdapter = CatalogContentFragmentAdapter(manager, list)
        contentFragmentAdapter?.needDestory = false
        // Resetting to page 0 and calling onPageSelected(0) makes the first child chosen when this
        // fragment is chosen; onChange restores its own index afterwards.
        lastSelectIndex = 0
        viewPager?.adapter = contentFragmentAdapter
        // Only one page on each side of the current page is kept alive off screen.
        viewPager?.offscreenPageLimit = 1
        onPageSelected(0)
    }

    override fun setTopBackground(navBarBackground: NavBarBackground, view: View) {
        super.setTopBackground(navBarBackground, view)

        // Places the loading layout below the status bar plus the toolbar, so it does not sit
        // under them.
        val lp = loadingLayout?.layoutParams as? ViewGroup.MarginLayoutParams
        val toolBarHeight = activity?.resources?.getDimensionPixelOffset(R.dimen.top_action_bar_height) ?: 0
        val statusBarHeight = ViewUtils.getStatusBarHeight(view.context.resources)
        lp?.topMargin = statusBarHeight + toolBarHeight
        loadingLayout?.requestLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The list can be the one held in the arguments, so it is dropped, not cleared.
        navigateItems = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is saved when the list is null, and getArgs then falls back to the single
        // "catalog" argument.
        val tableList = ArrayList<CatalogItem>()
        if (null != navigateItems) {
            // The first item is this navigate's own catalog, which success adds again on restore.
            tableList.addAll(navigateItems!!.drop(1))
            outState.putParcelableArrayList(Catatlogs, tableList)
        }
        super.onSaveInstanceState(outState)
    }

    //用于更新ViewPager中的fragment
    override fun updateChildItemFragment(catalogItem: CatalogItem, oldFragment: Fragment, sameId: Boolean) {
        // If oldFragment is one of this pager's pages, its title is replaced at that index and
        // synced to the editor and the indicator. When the id changed, the page may also be
        // rebuilt. Otherwise, a parent that implements IHammerNavigate4LBS is asked to do the
        // swap.
        if (null != contentFragmentAdapter && null != contentFragmentAdapter?.list && contentFragmentAdapter?.list?.contains(oldFragment) == true) {
            //要去换掉viewPager中fragment
            val index = contentFragmentAdapter?.list?.indexOf(oldFragment) ?: -1

            val items = contentFragmentAdapter?.titleList
            // The index is checked against titleList, so a fragment with no matching title changes
            // no title.
            if (null != items && index > -1 && index < items.size) {
                items[index] = catalogItem

                //更新标题
                if (null != mShowMenuData && index < mShowMenuData!!.size && null != mShowMenuData!![index]) {
                    mShowMenuData!![index].catname = catalogItem.catname
                    commonNavigator.notifyDataSetChanged()
                    mEditColumnView?.updateChannelItem(catalogItem, index)
                    mCatalogItemContainer?.onPageScrolled(index, 0f, 0) //更新指示器
                }
            }
            // hadHandle is a shared flag: the first handler sets it before rebuilding, so later
            // handlers for the same change skip the rebuild.
            if (!sameId && !LBSChooseListener.getInstance().hadHandle) {
                LBSChooseListener.getInstance().hadHandle = true

                //重建fragment
                AppModuleUtils.getViewContentFragment(activity!!, catalogItem)?.let {

                    if (it is HqySBFragment) {
                        it.navigateIndex = index
                    }

                    contentFragmentAdapter?.setItem(index, it)
                    // Both the adapter's list and the XViewPager are updated, so the new fragment
                    // replaces the old one at that index.
                    viewPager?.updateItemFragment(index, it)
                }
            }
        } else if (oldFragment.parentFragment is IHammerNavigate4LBS && !sameId) {
            // 处于二级导航中 而且是LBS定位成功后的处理
            if (!LBSChooseListener.getInstance().hadHandle) {
                LBSChooseListener.getInstance().hadHandle = true
                AppModuleUtils.getViewContentFragment(activity!!, catalogItem)?.let {
                    (oldFragment.parentFragment as IHammerNavigate4LBS).replaceLBSFragment(catalogItem, oldFragment, it)
                }
            }
        }
    }

    protected var isChoosed = false
    /**
     * Marks this fragment as chosen and passes choosed to the page showing, if it implements
     * INaviateState; later page changes then go through choosedIndexNavigate.
     */
    override fun choosed() {
        isChoosed = true
        //二级导航去通知当前显示的一个选中
        if (null != contentFragmentAdapter && null != viewPager) {
            // Guards against an empty adapter or a current item past the adapter's count.
            if (contentFragmentAdapter!!.count > 0 && viewPager!!.currentItem < contentFragmentAdapter!!.count) {
                val curFragment = contentFragmentAdapter?.getItem(viewPager!!.currentItem)

                if (null != curFragment && curFragment is INaviateState) {
                    curFragment.choosed()
                }
            }
        }
    }

    /**
     * Clears the chosen flag, so page changes stop notifying children, and passes unChosoed to the
     * page showing.
     */
    override fun unChosoed() {
        isChoosed = false
        //二级导航去通知当前显示的一个取消选中
        if (null != contentFragmentAdapter && null != viewPager) {
            if (contentFragmentAdapter!!.count > 0 && viewPager!!.currentItem < contentFragmentAdapter!!.count) {
                val curFragment = contentFragmentAdapter?.getItem(viewPager!!.currentItem)

                if (null != curFragment && curFragment is INaviateState) {
                    curFragment.unChosoed()
                }
            }
        }
    }

    /**
     * When hidden, every child is told hidden. When shown, only the current page is told it is
     * shown, and the others get true; for example, on page 1 of 3, pages 0 and 2 stay hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //拿到adapter里面的fragment显示或者不显示了
        if (contentFragmentAdapter != null) {
            val list = contentFragmentAdapter?.getList()
            if (list != null) for ((i, fragment) in list.withIndex()) {
                if (fragment != null) {
                    if (hidden) {
                        fragment.onHiddenChanged(hidden)
                    } else {
                        if (viewPager != null && i == viewPager!!.currentItem) {
                            fragment.onHiddenChanged(hidden)
                        } else {
                            fragment.onHiddenChanged(hidden.not())
                        }
                    }
                }
            }
        }
    }


    /**
     * The toolbar refresh goes only to the page showing, and only if it implements
     * ToolBarActionF5OrTop.
     */
    override fun f5() {
        contentFragmentAdapter?.let { adp ->
            viewPager?.let { vp ->
                if (adp.count > 0 && vp.currentItem < adp.count) {
                    contentFragmentAdapter?.getItem(vp.currentItem)?.let {item ->
                        if(item is ToolBarActionF5OrTop){
                            item.f5()
                        }
                    }
                }
            }
        }
    }

    /**
     * The toolbar's gun action goes only to the page showing, in the same way as f5.
     */
    override fun gun() {
        contentFragmentAdapter?.let { adp ->
            viewPager?.let { vp ->
                if (adp.count > 0 && vp.currentItem < adp.count) {
                    contentFragmentAdapter?.getItem(vp.currentItem)?.let {item ->
                        if(item is ToolBarActionF5OrTop){
                            item.gun()
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when there is no pager.
     */
    fun getCurrentItemIndex() :Int {
        return viewPager?.currentItem?:0
    }
}
