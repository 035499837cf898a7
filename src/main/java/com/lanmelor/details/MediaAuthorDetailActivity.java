/*
 * Shows a self-media author's profile page: a collapsing header with avatar, name, publish and fan
 * counts and a follow button, a title bar that fades in as the header collapses, and three tabbed
 * content lists for the author. onCreate reads the author id from the intent, binds views and
 * builds the report dialog and share grid. It then starts two asynchronous requests: one loads
 * report types into the dialog, and one loads the profile that fills the header and the share
 * item. The follow state is a Boolean tag on both follow buttons, which stay disabled until a
 * profile load or controller callback sets it. onClick flips that state through
 * SelfMediaAttentionController, whose callbacks repaint both buttons, and an AppBarLayout offset
 * listener drives the header and title fades and the title button's enabled state.
 */
package com.lanmelor.details;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.pelrelia.app.user.controller.BaseController;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.utils.RxUtils;
import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.baoliao.TransUtils;
import com.ixnevex.newsmodule.utils.AppThemeTabLayoutStyle;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.SBShareUtils;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.umeng_social_sdk_res_lib.model.ShareGridItem;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.ixnevex.umeng_social_sdk_res_lib.view.SharePopGridWindow;
import com.lanmelor.controler.LanmeLorJuBaoController;
import com.lanmelor.details.been.info.SelfMediaInfoMeta;
import com.lanmelor.details.been.info.SelfMediaInfoMode;
import com.lanmelor.details.been.report.ReportMode;
import com.lanmelor.utils.SelfMediaAttentionController;

import java.util.ArrayList;
import java.util.List;

//自媒体作者详情页
public class MediaAuthorDetailActivity extends BaseBackActivity
        implements View.OnClickListener, SelfMediaAttentionController.AttentionStatusListener, AdapterView.OnItemClickListener {
    /**
     * Pages for the ViewPager, in the same order as title; MyAdapter serves them by position.
     */
    private List<Fragment> frags = new ArrayList<>();

    private Toolbar toolbar;
    private ViewGroup titleLayout;
    // 头布局
    private AppBarLayout barLayout;
    private RelativeLayout authorLayout;
    private ImageView mainIco;
    private ImageView titleIco;
    private TextView mainName;
    private TextView titleName;
    private ImageView mainAttention;
    private ImageView titleAttention;
    private TextView publishNumb;
    private TextView fansNumb;
    private TextView mIntroduction;

    // 标签
    private XTabLayout mTabLayout;
    private ViewPager viewPager;
    private MyAdapter adapter;
    // 标题
    private String[] title = {"文章", "组图", "视频"};
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    //分隔线
    private View viewLine;
    private View underViewLine;
    private SelfMediaAttentionController selfMediaAttentionController;
    private ShareGridDataUtil shareGridDataUtil;
    private SharePopGridWindow sharePopWindow;
    /**
     * Profile returned by getNumberInfo; it stays null until that request succeeds with a true
     * state.
     */
    private SelfMediaInfoMeta numberInfo;
    private LanmeLorJuBaoController juBaoController;
    //举报
    private ReportDialogFragment mReportDialogFragment;
    private FragmentManager fm;
    //举报弹框显示时的半透明遮罩
    private View translucentView;
    //进入页面时是否已登录
    private boolean isLoginEnter;
    //按主题色着色的标题栏关注按钮背景
    private Drawable attentionCancelDrawable;
    /**
     * Both tinted drawables stay null when tinting in getContent_show_top_color fails, and every
     * place that paints the title button then falls back to the untinted resource.
     */
    private Drawable attentionDrawable;
    //默认id
    private String author_id = "1038256696226754560";
    /**
     * Share payload, created empty in initViews and filled with the author's page URL, image, name
     * and description only once getNumberInfo succeeds.
     */
    ArticleItem articleItem;

    @Override
    public int getLayoutResID() {
        return R.layout.media_author_detail_layout;
    }

    /**
     * Besides returning the configured top color, tints the follow and cancel-follow icons with it
     * and puts the follow icon on the title button. Any exception, such as an unparsable color
     * string, is only printed and leaves the drawables unset, so later painting uses its
     * fallbacks, while the raw config value is still returned.
     */
    @Override
    protected String getContent_show_top_color() {
        try {
            String color = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show_top_color();
            int pixColor = Color.parseColor(color);
            attentionDrawable = Utility.tintDrawable(pixColor, getResources().getDrawable(R.drawable.media_guanzhu));
            attentionCancelDrawable = Utility.tintDrawable(pixColor, getResources().getDrawable(R.drawable.media_guanzhu_cancle));
            titleAttention.setBackground(attentionDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show_top_color();
    }

    @Override
    protected void moreClicked() {
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(mRootView);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default id with the extra put by start; this must run first because
        // initViews, getNumberInfo and initViewPager all read author_id.
        author_id = getIntent().getStringExtra("author_id");
        // Views must be bound before initViews and the listeners set up below touch them.
        findViewByIds();
        initViews();
        // Relies on juBaoController and mReportDialogFragment, both created by initViews.
        getReportList();
        setTheme();
        setOnOffsetChangedListener();
        getNumberInfo();
        initViewPager();
    }

    /**
     * Launch helper that puts the id under the same "author_id" key onCreate reads.
     */
    public static void start(Context context, String author_id) {
        Intent starter = new Intent();
        starter.setClass(context, MediaAuthorDetailActivity.class);
        starter.putExtra("author_id", author_id);
        context.startActivity(starter);
    }

    /**
     * Creates the objects the rest of the page shares: the empty share item, the report controller
     * and dialog (given the overlay view, the controller and the author id), the follow controller
     * with this activity as its listener, and the share grid with its popup.
     */
    private void initViews() {
        articleItem = new ArticleItem();
        juBaoController = new LanmeLorJuBaoController();
        fm = getFragmentManager();
        int homeThemeColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        mReportDialogFragment = ReportDialogFragment.newInstance(homeThemeColor);
        mReportDialogFragment.setTranslucentView(translucentView);
        mReportDialogFragment.setJuBaoController(juBaoController);
        mReportDialogFragment.setAuthorId(author_id);
        // Login state at entry; onResume compares against it to detect a login that happened while
        // the user was away from this page.
        isLoginEnter = UserInfo.isLogin(this);
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        mTabLayout.setTabMode(XTabLayout.MODE_FIXED);
        AppThemeTabLayoutStyle.setLanmeLor2TabLayoutColor(this, mTabLayout);
        selfMediaAttentionController = new SelfMediaAttentionController(this, this);
        shareGridDataUtil = new SBShareUtils();
        shareGridDataUtil.initBaseShareGridData(this);
        // Drops the comment, collection, copy-link and likes entries, then appends a report entry
        // whose label "举报" onItemClick matches to open the report dialog instead of sharing.
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.CopyLink);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        ShareGridItem shareGridItem = new ShareGridItem("举报", R.drawable.report_ico, "举报");
        shareGridDataUtil.BaseShareGridData.add(shareGridItem);
        sharePopWindow = new SharePopGridWindow(this);
        sharePopWindow.setShareGirdListener(this);
        // Disabled until the follow state is known, because onClick casts the buttons' tag to
        // boolean and the tag is unset until getNumberInfo or onSuccess sets it.
        mainAttention.setEnabled(false);
        titleAttention.setEnabled(false);
    }

    /**
     * Loads report categories asynchronously into the dialog; a false state sets nothing, and an
     * error only shows a toast.
     */
    private void getReportList() {
        juBaoController.getReportTypeList(new LanmeLorJuBaoController.GetJuBaoListListener<ReportMode>() {

            @Override
            public void getJuBaoDataResult(ReportMode data) {
                if (data.isState()) {
                    mReportDialogFragment.setReportList(data.getData().getMeta().getNumber());
                }
            }

            @Override
            public void getJuBaoDataError(String errorMsg) {
                Utility.showToast(MediaAuthorDetailActivity.this, errorMsg);
            }
        }, ReportMode.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the popup was given in moreClicked, so its label
        // identifies the tapped entry.
        String name = shareGridDataUtil.BaseShareGridData.get(position).label;
        if ("举报".equals(name)) {
            // The dimming overlay is made visible here; the dialog was handed this same view in
            // initViews.
            translucentView.setVisibility(View.VISIBLE);
            mReportDialogFragment.show(fm, ReportDialogFragment.class.getName());
        } else {
            ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, new CatalogItem(), MediaAuthorDetailActivity.this, null);
        }
    }

    @Override
    public void onSuccess(boolean isAttention) {
        mainAttention.setTag(isAttention);
        titleAttention.setTag(isAttention);
        mainAttention.setEnabled(true);
        titleAttention.setEnabled(true);
        if (isAttention) {
            mainAttention.setBackgroundResource(R.drawable.media_guanzhu_cancle_main);
            if (attentionCancelDrawable != null) {
                titleAttention.setBackground(attentionCancelDrawable);
            } else {
                titleAttention.setBackgroundResource(R.drawable.media_guanzhu_cancle_main);
            }
        } else {
            mainAttention.setBackgroundResource(R.drawable.media_guanzhu_main);
            if (attentionDrawable != null) {
                titleAttention.setBackground(attentionDrawable);
            } else {
                titleAttention.setBackgroundResource(R.drawable.media_guanzhu_main);
            }
        }
    }

    @Override
    public void onFail(String msg) {
        // Re-enables the buttons so the user can retry, but only once the follow state that onClick
        // reads from the tag is known. The tag and background keep the previous state.
        boolean known = mainAttention.getTag() != null;
        mainAttention.setEnabled(known);
        titleAttention.setEnabled(known);
    }

    private void initViewPager() {
        //添加fragment
        frags.add(SelfMediaDetailFragment.newInstance(author_id, 1));
        frags.add(SelfMediaDetailFragment.newInstance(author_id, 2));
        frags.add(SelfMediaDetailFragment.newInstance(author_id, 5));
        //设置viewpager适配器
        adapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page attached at once.
        viewPager.setOffscreenPageLimit(2);
        //关联viewpager
        mTabLayout.setupWithViewPager(viewPager);
    }

    private void findViewByIds() {
        underViewLine = findViewById(R.id.underView_line);
        toolbar = findViewById(R.id.toolbar);
        translucentView = findViewById(R.id.translucentView);
        mCollapsingToolbarLayout = findViewById(R.id.mCollapsingToolbarLayout);
        viewLine = findViewById(R.id.viewLine);
        mainIco = findViewById(R.id.media_author_ico_main);
        titleIco = findViewById(R.id.media_author_ico_title);
        mainName = findViewById(R.id.media_author_name_main);
        titleName = findViewById(R.id.mTitlebar_name);
        mainAttention = findViewById(R.id.media_author_attention_main);
        titleAttention = findViewById(R.id.media_author_attention_title);
        publishNumb = findViewById(R.id.media_publish_numb);
        fansNumb = findViewById(R.id.media_fans_numb);
        mIntroduction = findViewById(R.id.media_author_introduction);
        authorLayout = findViewById(R.id.media_author_layout);
        barLayout = findViewById(R.id.appbar);
        mTabLayout = findViewById(R.id.mCatalogItemContainer);
        titleLayout = findViewById(R.id.titleLayout);
        viewPager = findViewById(R.id.viewpager);
        // Both buttons share one handler, and onClick treats them the same.
        mainAttention.setOnClickListener(this);
        titleAttention.setOnClickListener(this);
    }

    /**
     * Paints the expanded header and the collapsed toolbar scrim with the main theme color.
     */
    private void setTheme() {
        int homeThemeColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        authorLayout.setBackgroundColor(homeThemeColor);
        mCollapsingToolbarLayout.setContentScrim(new ColorDrawable(homeThemeColor));
    }

    private void getNumberInfo() {
        // Logged-out users send an empty token, so the profile still loads for them.
        String token = "";
        if (UserInfo.isLogin(this)) {
            token = UserInfo.getUserInfo(this).getCmsAccessToken();
        }
        DataInvokeUtil.getLanmeLorApi()
                .getSelfMediaNumberInfo(author_id, token)
                .compose(TransUtils.fastJSonTransform(SelfMediaInfoMode.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<SelfMediaInfoMode>() {
                    @Override
                    public void onNext(SelfMediaInfoMode result) {
                        if (result.isState()) {
                            mainAttention.setEnabled(true);
                            titleAttention.setEnabled(true);
                            numberInfo = result.getData().getMeta();
                            articleItem.setUrl(numberInfo.getPersonHomePageUrl());
                            articleItem.setLogo(numberInfo.getUserImage());
                            articleItem.setTitle(numberInfo.getUserName());
                            articleItem.setSummary(numberInfo.getDescription());
                            mainName.setText(numberInfo.getUserName());
                            titleName.setText(numberInfo.getUserName());
                            GlideUtils.loadUrl(numberInfo.getUserImage(), mainIco);
                            GlideUtils.loadUrl(numberInfo.getUserImage(), titleIco);
                            // Count then label, with only the last two characters colored: 12
                            // items give "12 发布", length 5, so the span runs from 3 to 5.
                            SpannableString sStrPublish = new SpannableString(numberInfo.getDynamicNumber() + " " + "发布");
                            sStrPublish.setSpan(new ForegroundColorSpan(0xffffbfbd), sStrPublish.length() - 2, sStrPublish.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            publishNumb.setText(sStrPublish);
                            // Same layout for fans: 7 fans give "7 粉丝", length 4, so the span runs
                            // from 2 to 4.
                            SpannableString sStrFans = new SpannableString(numberInfo.getFansNumber() + " " + "粉丝");
                            sStrFans.setSpan(new ForegroundColorSpan(0xffffbfbd), sStrFans.length() - 2, sStrFans.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            fansNumb.setText(sStrFans);
                            mIntroduction.setText(numberInfo.getDescription());
                            // This tag is what onClick reads to choose between unfollow and
                            // follow.
                            titleAttention.setTag(numberInfo.isHasAttention());
                            mainAttention.setTag(numberInfo.isHasAttention());
                            if (numberInfo.isHasAttention()) {
                                mainAttention.setBackgroundResource(R.drawable.media_guanzhu_cancle_main);
                                if (attentionCancelDrawable != null) {
                                    titleAttention.setBackground(attentionCancelDrawable);
                                } else {
                                    titleAttention.setBackgroundResource(R.drawable.media_guanzhu_cancle_main);
                                }
                            } else {
                                mainAttention.setBackgroundResource(R.drawable.media_guanzhu_main);
                                if (attentionDrawable != null) {
                                    titleAttention.setBackground(attentionDrawable);
                                } else {
                                    titleAttention.setBackgroundResource(R.drawable.media_guanzhu_main);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utility.showToast(MediaAuthorDetailActivity.this, e.getMessage());
                    }
                });
    }

    private void setOnOffsetChangedListener() {
        barLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The title follow button is clickable only while collapsed, once the follow state that
                // onClick reads from the tag is known, and is disabled in the in-between state.
                // Expanding leaves its enabled state unchanged.
                if (state != State.EXPANDED) {
                    if (state == State.COLLAPSED) {
                        titleAttention.setEnabled(mainAttention.getTag() != null);
                    } else {
                        titleAttention.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Turns raw offsets into three states and reports only transitions. With a scroll range of
     * 500, an offset of 0 is EXPANDED, an absolute offset of 400 or more is COLLAPSED, and
     * anything between is IDLE. It also sets the header and title alphas on every offset, whether
     * or not the state changed.
     */
    public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
        /**
         * Starts as IDLE, so the first offset of 0 reports EXPANDED.
         */
        private State mCurrentState = State.IDLE;

        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            System.out.println("===========verticalOffset: " + verticalOffset);
            if (verticalOffset == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - 100) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                mCurrentState = State.COLLAPSED;
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }
            // Header content fades out in step with the scroll: with a range of 500, an offset of
            // -250 gives alpha 0.5.
            float change = 1.0f - Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
            mainIco.setAlpha(change);
            mainName.setAlpha(change);
            mainAttention.setAlpha(change);
            publishNumb.setAlpha(change);
            viewLine.setAlpha(change);
            underViewLine.setAlpha(change);
            fansNumb.setAlpha(change);
            mIntroduction.setAlpha(change);
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - 100) {
                // Fades the title bar in over the last 100 px of collapse: with a scroll range of
                // 500, verticalOffset = -400 gives 0, -450 gives 0.5 and -500 gives 1.
                float titleChange = 1.0f - (appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset)) * 1.0f / 100;
                titleIco.setAlpha(titleChange);
                titleName.setAlpha(titleChange);
                titleAttention.setAlpha(titleChange);
            }
            // At or below the collapse threshold the title bar is kept hidden, and the alpha check
            // skips repeated sets while scrolling in that range. Exactly at the threshold both
            // blocks run, and both give 0.
            if (Math.abs(verticalOffset) <= appBarLayout.getTotalScrollRange() - 100) {
                if (titleIco.getAlpha() != 0) {
                    titleIco.setAlpha(0.0f);
                    titleName.setAlpha(0.0f);
                    titleAttention.setAlpha(0.0f);
                }
            }
        }
    }

    /**
     * IDLE covers every offset between fully expanded and the collapse threshold.
     */
    public enum State {EXPANDED, COLLAPSED, IDLE}

    @Override
    public void onClick(View v) {
        // Logged-in taps disable both buttons until a controller callback arrives, which blocks
        // repeated requests; the tag picks unfollow when following and follow otherwise.
        if (v == mainAttention || v == titleAttention) {
            if (UserInfo.isLogin(this)) {
                mainAttention.setEnabled(false);
                titleAttention.setEnabled(false);
                if ((boolean) mainAttention.getTag()) {
                    selfMediaAttentionController.unAttention(author_id);
                } else {
                    selfMediaAttentionController.attention(author_id);
                }
            } else {
                // Logged-out taps open login; onResume then notices the new login and queries the
                // follow state.
                LoginUtils.invokeLogin(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isLoginEnter) {
            if (UserInfo.isLogin(this)) {
                mainAttention.setEnabled(false);
                titleAttention.setEnabled(false);
                selfMediaAttentionController.getAttentionStatus(author_id);
            }
        }
    }

    /**
     * Serves the prebuilt fragments from frags; FragmentPagerAdapter calls getItem only when its
     * fragment manager holds no fragment for that position.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return frags.get(position);
        }

        @Override
        public int getCount() {
            return frags.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }
}
