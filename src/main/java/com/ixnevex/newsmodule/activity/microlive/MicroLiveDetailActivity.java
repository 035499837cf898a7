/*
 * Shows the detail screen of a micro live article: a video player with a placeholder poster, a
 * horizontal strip of stream items, a three-tab pager of image-text, live feed and comments, and
 * bottom or title bars for commenting, sharing, likes and collecting. The article and catalog come
 * from a deep-link query or from intent extras. initView builds the views and fragments, and the
 * view callbacks updateVideoLiveStream and hideLoadingView then fill the player once. EventBus
 * ties the activity to the image-text fragment: sticky article updates and read counts are handled
 * only when their otherData is that fragment's timeStamp object. Stream taps flow through
 * OnItemClick, which rebuilds the player's single media object, while CollectionController reports
 * collect state back through three callbacks that re-enable the collect button.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.BadgeView;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.LikeBadgeView;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.ReadDataReciver;
import com.ixnevex.model.utils.DefaultBgUtil;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.addnewslike.LikeRefreshUtils;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.fragment.comment.MicroCommentFragment;
import com.ixnevex.newsmodule.fragment.imagetext.MicroImageTextDetailFragment;
import com.ixnevex.newsmodule.microlive.LivesType3;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.CollectionController;
import com.ixnevex.newsmodule.utils.ReadsInterfaceUtils;
import com.ixnevex.newsmodule.utils.SBShareUtils;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.ShareGridPopUtils;
import com.ixnevex.newsmodule.view.CommentBadgetTextView;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.newsmodule.view.CommentPopupWindow;
import com.ixnevex.reslib.analysis.AnalysisUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.JiNanTenant;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.ixnevex.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicroLiveDetailActivity extends BasePresenterActivity<MicroLivePrestener> implements IMicroLiveView, BaseRecyclerAdapter.ItemClickListener, AdapterView.OnItemClickListener, View.OnClickListener, CollectionController.CollectStatusListener {
    /**
     * Replaced wholesale when a matching sticky ArticleItemReciver arrives, so click listeners
     * that read this field at click time see the latest article, while fragments keep the instance
     * they were given in initView.
     */
    protected ArticleItem articleItem;
    RecyclerView videoListView;
    private ImageView backImage;
    private TextView liveSubscribe;

    CommentPopupWindow commentDialogFram;
    protected  TextView letmeSay;
    protected  TextView letmeSayStyle3;
    protected   View letmeSaybtn;
    protected     View bottomBarLayout;
    protected  View mBottom_shareBtn;
    protected  View mBottom_back;
    protected   View bottomCommentLayout;
    protected  ImageView orderImage;
    protected ImageButtonX mBottom_collectionBtn;

    ViewPager viewPager;
    TabLayout tabLayout;
    protected  CommentInputView commentInputView;


    private View readLayout;
    private TextView readNumb;
    private BadgeView commentBadge;
    private LikeBadgeView likeBadgeView;
    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopWindow;
    CatalogItem catalogItem;
    J8ItemVideoAdapter j8ItemVideoAdapter;
    MicroLiveTableAdaptor microLiveTableAdaptor;
    protected  View mBottom_commentBtn;
    NewsLikePresenter newsLikePresenter;
    /**
     * Starts from the app's autoplay setting; OnItemClick sets it to true once the first stream is
     * loaded, so every later stream switch starts playing.
     */
    boolean isAutoPlay;
    private CollectionController collectionController;
    /**
     * Identity token taken from the image-text fragment; bus events are compared with == against
     * it, so only events carrying this exact object are handled.
     */
    private Object timeStamp;
    /**
     * Last read count from a successful ReadDataReciver, written into readNumb.
     */
    private long readformShow;


    VideoPlayer player;
    protected  ViewGroup playerRoot;
    protected FrameLayout placeholderView;
    /**
     * Index of the stream loaded into the player. It starts at -2 so it differs from every adapter
     * index and from the -1 the adapter uses for no current item, so the first OnItemClick(0, ...)
     * loads media.
     */
    int playIndex = -2;
    View loadingView;

    /**
     * Sort toggle for the live feed, either 0 or 1, flipped by onClick and mirrored by the order
     * icon; order 0 is posted as true.
     */
    public int order = 0;
    /**
     * Guards updateVideoLiveStream so its view setup and first load run only once.
     */
    boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: it resolves articleItem, catalogItem, player and likeBadgeView,
        // which the following steps use.
        initView();
        initShare();
        AppConfig appConfig = new AppConfig(this);
        isAutoPlay = appConfig.isAutoplay();
        // Registers before any stream or read events arrive. The matching unregister happens in
        // finish, on the first read count or at destroy.
        EventBus.getDefault().register(this);
        // Built after initView because it needs likeBadgeView; onResume and updateLikeNum rely on
        // it.
        newsLikePresenter = new NewsLikePresenter(this, likeBadgeView);
        // Stops audio from both audio services before any video plays here.
        stopAudio();
        setNewsTitle();
        player.hideButtonBack();
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        // Created last; the collect button listener set in initView reads this field only at click
        // time, and onResume calls checkCollection on it.
        collectionController = new CollectionController(this, catalogItem, articleItem, this);

    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        // Opens the share-grid popup for this article and catalog, anchored on the root view.
        ShareGridPopUtils.show(this,articleItem,catalogItem,false,false,mRootView);
    }

    protected void setNewsTitle(){
        // The title source depends on the server's base setting: 0 uses the frame-type title, 1
        // the catalog name, 2 the article title and 3 an empty title. Any other value leaves the
        // title unchanged, and a null catalog or article gives an empty string.
        int base = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();
        if (base == 0) {
            setFrameTypeTitle();
        } else if (base == 1) {
            setTitle(catalogItem != null ? catalogItem.getCatname() : "");
        } else if (base == 2) {
            setTitle(articleItem != null ? articleItem.getTitle() : "");
        } else if (base == 3) {//系统默认标题
            setTitle("");
        }

    }
    /**
     * Asks AudioVodPlayService to act on Action 5 through startService, which also starts the
     * service if it isn't running.
     */
    protected void stopPlay() {
        Intent intent = new Intent();
        intent.putExtra("Action", 5);
        intent.setClass(this, AudioVodPlayService.class);
        startService(intent);
    }

    /**
     * Same pattern as stopPlay, with Action 4 sent to AudioLivePlayService.
     */
    protected void stopLive() {
        Intent intent = new Intent();
        intent.putExtra("Action", 4);
        intent.setClass(this, AudioLivePlayService.class);
        startService(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.microlive_detail;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter and drops the reference.
        if (presenter != null) {
            presenter.destory();
        }
        presenter = null;
        // Also reached without finish, e.g. on rotation: the bus and the player's receiver go here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (player != null) {
            player.onUnregisterReceiver();
        }
    }

    /**
     * Cleanup runs in finish. If the system destroys the activity without finish, onDestroy
     * releases only the bus registration and the player's receiver.
     */
    @Override
    public void finish() {
        super.finish();
        if (player != null) {
            player.stop();
            player.onUnregisterReceiver();
        }
        if (commentInputView != null) {
            commentInputView.destory();
        }
        if (commentDialogFram != null) {
            commentDialogFram.destory();
        }
        // Unregistering here as well as in onDestroy and reciveReadsCount is harmless, because
        // each place checks isRegistered first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void initShare() {
        // Builds the base share grid without the Likes, Comment and Collection entries, so those
        // three are absent from the grid the share button shows; this activity is the grid's click
        // listener through onItemClick.
        sharePopWindow = new SharePopGridWindow(this);
        sharePopWindow.setShareGirdListener(this);
        shareGridDataUtil = new SBShareUtils();
        shareGridDataUtil.initBaseShareGridData(this);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
    }

    @Override
    public void initView() {
        // A deep-link URI takes priority over extras: articleid, title and cname become a fresh
        // ArticleItem and CatalogItem.
        Uri uriData = getIntent().getData();
        if (uriData != null) {
            String articleid = uriData.getQueryParameter("articleid");
            String title = uriData.getQueryParameter("title");
            String cname = uriData.getQueryParameter("cname");
            uriData.getQueryParameter("tag");
            catalogItem = new CatalogItem();
            catalogItem.setCatname(cname);
            articleItem = new ArticleItem();
            // A non-numeric articleid makes Long.valueOf throw, and the catch swallows it. For
            // example, articleid=abc keeps the title but leaves the id unset.
            try {
                articleItem.setTitle(title);
                if (!TextUtils.isEmpty(articleid)) {
                    articleItem.setId(Long.valueOf(articleid));
                }
            } catch (Exception e) {

            }
        } else {
            catalogItem = getIntent().getParcelableExtra("catalog");
            articleItem = getIntent().getParcelableExtra("data");
        }
        // Reports a read for the article right away, before any view is built.
        if (articleItem != null)
            ReadsInterfaceUtils.addReads(this, articleItem);

        commentDialogFram = new CommentPopupWindow(this);
        // The popup keeps this instance; the letmeSay listeners set in decideTitileBarStyle
        // reassign it on each click so comments use the latest article.
        commentDialogFram.articleItem = articleItem;
        videoListView = Utility.findViewById(mRootView, R.id.j8j8j8);

        likeBadgeView = Utility.findViewById(mRootView, R.id.likeBadgeView);
        mBottom_back=findViewById(R.id.mBottom_back);
        letmeSay = Utility.findViewById(mRootView, R.id.letmeSay);
        letmeSaybtn = findViewById(R.id.letmeSaybtn);
        letmeSaybtn.setVisibility(View.GONE);
        commentBadge = Utility.findViewById(mRootView, R.id.badgeView_comments);
        commentBadge.setVisibility(View.VISIBLE);

        // articleItem must be non-null from here on, because the comment count is read without a
        // check. The badge text is shown only for counts above zero.
        commentBadge.setBadgeText(articleItem.getCommentCount() + "");

        if (articleItem.getCommentCount() > 0) {
            commentBadge.showBadgeText(true);
        } else {
            commentBadge.showBadgeText(false);
        }

        letmeSayStyle3 = Utility.findViewById(mRootView, R.id.letmeSayStyle3);
        mBottom_commentBtn=findViewById(R.id.mBottom_commentBtn);
        mBottom_shareBtn = findViewById(R.id.mBottom_shareBtn);
        bottomBarLayout = findViewById(R.id.bottomBarLayout);
        bottomCommentLayout = findViewById(R.id.bottomCommentLayout);
        View.OnClickListener finishListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        mBottom_back.setOnClickListener(finishListner);
        mTitlebar_name = findViewById(R.id.mTitlebar_name);
        mBottom_collectionBtn=Utility.findViewById(mRootView, R.id.mBottom_collectionBtn);

        mBottom_commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoComment();
            }
        });
        commentBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoComment();
            }
        });
        mBottom_collectionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until a CollectionController callback re-enables it, so repeated taps
                // can't start overlapping collect requests.
                mBottom_collectionBtn.setEnabled(false);
                collectionController.collection();
            }
        });
        commentInputView = Utility.findViewById(mRootView, R.id.commentInputView);
        // The like badge is visible only when the tenant check passes.
        if (JiNanTenant.isJiNanQunCheng(this)) {
            likeBadgeView.setVisibility(View.VISIBLE);
        } else {
            likeBadgeView.setVisibility(View.GONE);
        }
        mBottom_shareBtn = Utility.findViewById(mRootView, R.id.mBottom_shareBtn);

        letmeSay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogFram.show(mRootView);
            }
        });

        // Replaced later by decideTitileBarStyle, whose listener also refreshes the collect and
        // like entries before showing the grid.
        mBottom_shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopWindow.show(mRootView);
            }
        });
        viewPager = Utility.findViewById(mRootView, R.id.viewPager);
        player = Utility.findViewById(mRootView, R.id.player);
        player.setTimeLabelShowHour(true);
        tabLayout = Utility.findViewById(mRootView, R.id.tableLayout);
        liveSubscribe = Utility.findViewById(mRootView, R.id.live_subscribe);
        liveSubscribe.setVisibility(View.GONE);
        readNumb = Utility.findViewById(mRootView, R.id.readNumb);

        readLayout = Utility.findViewById(mRootView, R.id.readLayout);  //阅读量
        readLayout.setVisibility(View.GONE);
        // The read row starts at full width; updateVideoLiveStream narrows it to wrap content when
        // a stream summary is shown beside it.
        ViewGroup.LayoutParams params = readLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        readLayout.setLayoutParams(params);

        loadingView = Utility.findViewById(mRootView, R.id.loadingView);
        List<Fragment> fragmentList = new ArrayList<>();


        MicroLiveDetailFragment microLiveDetailFragment = new MicroLiveDetailFragment();
        Bundle microLiveBundle = new Bundle();
        microLiveBundle.putParcelable("data", articleItem);
        microLiveDetailFragment.setArguments(microLiveBundle);

        MicroImageTextDetailFragment imageTextDetailFragment = new MicroImageTextDetailFragment();
        // Keeps the fragment's timeStamp reference as created; bus events match only if they carry
        // this same object.
        timeStamp = imageTextDetailFragment.timeStamp;


        Bundle bundle = new Bundle();
        bundle.putBoolean("FROM_MICROLIVE", true);
        bundle.putParcelable("data", articleItem);
        bundle.putParcelable("catalog", catalogItem);
        imageTextDetailFragment.setArguments(bundle);

        MicroCommentFragment newsCommentFragment = new MicroCommentFragment();
        Bundle commentBundle = new Bundle();
        commentBundle.putParcelable("data", articleItem);
        commentBundle.putBoolean("fuck", true);
        newsCommentFragment.setArguments(commentBundle);

        // Page order is fixed: 0 is image-text, 1 the micro live feed, 2 comments. onPageSelected,
        // onClick and the tab selection below all depend on index 1 being the feed.
        fragmentList.add(imageTextDetailFragment);
        fragmentList.add(microLiveDetailFragment);
        fragmentList.add(newsCommentFragment);
        microLiveTableAdaptor = new MicroLiveTableAdaptor(getSupportFragmentManager(), fragmentList);
        // Each title is keyed by the current size of titile, so the keys come out 0, 1 and 2 in
        // the same order as the fragments.
        microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), getResources().getString(R.string.jianjie));
        microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), getResources().getString(R.string.micro_tuwenzhibo));
        microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), getResources().getString(R.string.comment));
        orderImage = Utility.findViewById(mRootView, R.id.order_image);
        orderImage.setOnClickListener(this);


        // A limit equal to the page count keeps every page's fragment alive while switching tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes; the order icon shows only on page 1,
                // and its image is reapplied from order.
                tabLayout.getTabAt(position).select();
                if (position == 1) {
                    orderImage.setVisibility(View.VISIBLE);
                } else {
                    orderImage.setVisibility(View.GONE);
                }
                setOrderImageSrc();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(microLiveTableAdaptor);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(getResources().getColor(R.color.fuck_microlive_jinan), DefaultBgUtil.getTintColor(this));
        tabLayout.setSelectedTabIndicatorColor(DefaultBgUtil.getTintColor(this));

        // Opens on the live feed tab; selecting after setupWithViewPager makes the pager follow.
        tabLayout.getTabAt(1).select();


        j8ItemVideoAdapter = new J8ItemVideoAdapter(this, player);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoListView.setLayoutManager(linearLayoutManager);
        videoListView.setAdapter(j8ItemVideoAdapter);
        // The stream strip stays hidden until updateVideoLiveStream finds at least two items.
        videoListView.setVisibility(View.GONE);
        // Full screen stays off until VideoPlayerListenerImplX.onPrepared enables it, so it can't
        // be entered before media is ready.
        player.toggleFullScreenEnable(false);
        player.setTopControlViewVisible(View.GONE);
        player.setvideoQualityTitleViseble(View.GONE);
        player.setOnPlayerListener(new VideoPlayerListenerImplX());
        if (player != null && articleItem != null) {
            player.showVideoTitleInfo(articleItem.getTitle());
        }
        // Strip taps come back through OnItemClick.
        j8ItemVideoAdapter.itemClickListener = this;
        commentDialogFram.commentListener = new CommentPopupWindow.SubmitCommentListener() {
            @Override
            public void success() {
                // A successful popup comment refreshes the comment tab; a failure does nothing.
                newsCommentFragment.onRefresh();
            }

            @Override
            public void failed() {

            }
        };
    }

    protected void intoComment() {
        Intent intent = new Intent();
        // Clears the content on the activity's own articleItem before parcelling it, so this
        // screen's article loses its content too, not just the copy sent to CommentActivity.
        articleItem.setContent(null);
        intent.putExtra("data", articleItem);
        intent.setClass(this, CommentActivity.class);
        startActivity(intent);
    }

    protected void showCollectionBtnStatus(boolean collected) {
        Drawable drawable;
        if (collected) {
            drawable = ContextCompat.getDrawable(this, R.drawable.common_collected);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.common_un_collect);
        }
        // The same drawable is used for normal and pressed, so the button shows only the collected
        // state and no press change.
        mBottom_collectionBtn.normalImg = drawable;
        mBottom_collectionBtn.pressImg = drawable;
        mBottom_collectionBtn.updateEffDrawable();
    }

    /**
     * Reacts to player events: entering full screen hides the title bar and leaving restores it,
     * preparing media enables full screen, and resuming stops the audio services.
     */
    class VideoPlayerListenerImplX extends VideoPlayerListenerImpl {
        @Override
        public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {
            super.ontoggleFullScreen(currentMediaIndex, isFullScreen);
            if (isFullScreen) {
                mTitileBar.setVisibility(View.GONE);
            } else {
                mTitileBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPrepared(int currentMediaIndex) {
            super.onPrepared(currentMediaIndex);
            player.toggleFullScreenEnable(true);
        }


        @Override
        public void onResume(int currentMediaIndex) {
            super.onResume(currentMediaIndex);
            stopAudio();
        }

        @Override
        public void onpause(int currentMediaIndex) {
            super.onpause(currentMediaIndex);
        }
    }

    /**
     * Shows either the player or the placeholder poster, never both. playerRoot and
     * placeholderView are assigned only in updateVideoLiveStream, so this must not run before that
     * call.
     */
    private void showPlayerView(boolean show) {
        if (show) {
            playerRoot.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
        } else {
            playerRoot.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnItemClick(int index, boolean isFromAdaptor, BaseRecyclerAdapter adapter) {
        showPlayerView(true);
        // Tapping the stream that is already loaded only shows the player; a tap from the adapter
        // also turns autoplay on for later switches.
        if (index == playIndex) {
            if (isFromAdaptor) {
                isAutoPlay = true;
            }
        } else {
            // A new index rebuilds playback from scratch: stop, then one media object with a
            // single standard-quality line for the item's video path.
            playIndex = index;
            LivesType3 livesType3 = j8ItemVideoAdapter.getItem(index);
            player.setErrorViewVisible(View.GONE);
            player.stop();
            player.setvideoQualityTitleViseble(View.GONE);
            VideoPlayObj replayObj = new VideoPlayObj();
            replayObj.setTitle(livesType3.getContent());
            VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
            lineItem.setAddress(livesType3.getVideopath());
            lineItem.setQuality(getString(R.string.standard_quility));
            replayObj.getMediaItem().add(lineItem);
            // Clearing first keeps exactly one media object, so playVideobj(0) plays this item.
            player.getMediaObjs().clear();
            player.addMediaObjs(replayObj);
            player.setTopControlViewVisible(View.VISIBLE);
            player.setAutoPlay(isAutoPlay);
            player.showVideoTitle();

            // The same image serves as the player poster and as the placeholder background.
            player.setPoster(livesType3.getImagepath());
            GlideUtils.loadUrl(livesType3.getImagepath(), backImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());

            player.setCollectionBtnVisible(false);
            player.setShareBtnVisible(false);

            // Worked case: a first load with autoplay off and isFromAdaptor false shows the
            // placeholder, and playVideobj(0) is still called with autoplay false; tapping the
            // placeholder then starts it via centerBigPlayClick.
            if (isAutoPlay || isFromAdaptor) {
                showPlayerView(true);
                player.resume_button_playstatus();
                player.showLoadingView();
                if (isFromAdaptor) {
                    player.setAutoPlay(true);
                }
            } else {
                showPlayerView(false);
            }

            // Always true here, since one line item was just added.
            if (replayObj.getMediaItem().size() > 0) {
                player.playVideobj(0);
            }
            player.data = index;
            // From now on every stream switch autoplays, whatever the app setting was.
            isAutoPlay = true;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Only pauses; the full stop happens in finish.
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes like and collect state each time the screen returns, so both reflect changes
        // made elsewhere.
        if (articleItem != null) {
            LikeRefreshUtils.getLikeStatus(this, articleItem.getId(), newsLikePresenter, 1, likeBadgeView);
            collectionController.checkCollection();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Share-grid taps are handled by position through ShareGridClickUtil, with the collection
        // controller passed in for the collect entry.
        ShareGridClickUtil.ShareGridClickHandle(collectionController, shareGridDataUtil, position, articleItem, catalogItem, this, null);
    }

    @Override
    public void onClick(View v) {
        // The first tap on the order icon or the video tab icon only switches to the live feed
        // tab; a tap while that tab is selected flips order and posts the change. For example,
        // order 0 becomes 1, the event carries false and the icon switches to the down image.
        if (v.getId() == R.id.table_image_video || v.getId() == R.id.order_image) {
            int index = 1;
            if (!tabLayout.getTabAt(index).isSelected()) {
                tabLayout.getTabAt(index).select();
            } else {
                if (order == 0) {
                    order = 1;
                } else if (order == 1) {
                    order = 0;
                }
                ChangeMicroLiveDetailOrderEvent event = new ChangeMicroLiveDetailOrderEvent();
                event.setData(order == 0);
                EventBus.getDefault().post(event);
                setOrderImageSrc();
            }
        }
    }

    private void setOrderImageSrc() {
        // Order 0 shows the up image, and any other value shows the down image.
        if (order == 0) {
            orderImage.setImageResource(R.drawable.text_image_order_up);
        } else {
            orderImage.setImageResource(R.drawable.text_image_order_down);
        }
    }
    /**
     * Tints the drawable with the app's tint color, the selected look.
     */
    protected Drawable fuckSelect(Drawable tintDrawable) {
        return  Utility.tintDrawable(DefaultBgUtil.getTintColor(this),tintDrawable);
    }
    /**
     * Tints the drawable with black_cc, the unselected look.
     */
    protected Drawable fuckUnSelect(Drawable tintDrawable) {
       int  color = getResources().getColor(R.color.black_cc);
        return Utility.tintDrawable(color,tintDrawable);
    }
    /**
     * Puts an up or down arrow at the end of a tab's title, tinted as selected only when tab 1 is
     * current. Bounds are set from intrinsic width and minimum height because a relative compound
     * drawable needs bounds before it draws.
     */
    private void setTabImage(int order, View v) {
        TextView title = v.findViewById(R.id.title);
        Drawable drawable;
        if (order == 0) {
            drawable = getResources().getDrawable(R.drawable.up);
        } else {
            drawable = getResources().getDrawable(R.drawable.down);
        }
           if(tabLayout.getSelectedTabPosition() ==1)
           {
               drawable=fuckSelect(drawable);
           }else{
               drawable=fuckUnSelect(drawable);
           }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        title.setCompoundDrawablesRelative(null, null, drawable, null);
    }

    @Override
    public void onCollectionStatus(boolean isCollection) {
        // Each of the three collect callbacks re-enables the button disabled on click; only status
        // and success update the icon, and an error keeps the old one.
        mBottom_collectionBtn.setEnabled(true);
        showCollectionBtnStatus(isCollection);
    }

    @Override
    public void onCollectionOk(boolean isCollection, String msg) {
        mBottom_collectionBtn.setEnabled(true);
        showCollectionBtnStatus(isCollection);
    }

    @Override
    public void onCollectionErr(String msg) {
        mBottom_collectionBtn.setEnabled(true);
    }

    protected void stopAudio() {
        // Stops both audio services, then sends a local HideAction broadcast to in-app receivers.
        stopPlay();
        stopLive();
        Intent hideFloatIntent = new Intent();
        hideFloatIntent.setAction("HideAction");
        LocalBroadcastManager.getInstance(this).sendBroadcast(hideFloatIntent);
    }

    @Override
    public void destory() {
        // Empties both adapters; the check covers only the video adapter, which is then nulled so
        // a second call does nothing.
        if (j8ItemVideoAdapter != null) {
            microLiveTableAdaptor.removeAllItem();
            j8ItemVideoAdapter.getData().clear();
            j8ItemVideoAdapter.setData(null);
            j8ItemVideoAdapter = null;
        }
    }
    @Override
    public void onBackPressed() {
        // Back first leaves full screen; a press outside full screen closes the screen.
        if (player != null) {
            if (player.isFullScreen()) {
                player.toggleFullScreen(false);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    MicroLivePrestener createPresenter() {
        // Returns a presenter bound to this view; onDestroy releases the presenter field.
        return new MicroLivePrestener(this);
    }

    @Override
    public void updateVideoLiveStream(List<LivesType3> livesType3) {
        // Only the first call acts; later calls, such as a refreshed list, are ignored because
        // isInit is never reset.
        if (!isInit) {
            isInit = true;
            ImageView poster = Utility.findViewById(mRootView, R.id.poster);
            playerRoot = Utility.findViewById(mRootView, R.id.root_view_player);
            placeholderView = Utility.findViewById(mRootView, R.id.placeholder_poster);
            ImageView playImage = placeholderView.findViewById(R.id.placeholder_poster_play);
            playImage.setImageResource(com.ixnevex.cloud.ijkplayer.R.drawable.play_center);
            // Tapping the placeholder swaps in the player and presses its center play button.
            placeholderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPlayerView(true);
                    player.centerBigPlayClick();
                }
            });
            String imgUrl;
            // The placeholder image is the first custom-style image if there is one, otherwise the
            // article logo.
            if (articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getImgPath() != null && articleItem.getCmsCustomStyle().getImgPath().size() > 0) {
                imgUrl = articleItem.getCmsCustomStyle().getImgPath().get(0);
            } else {
                imgUrl = articleItem.getLogo();
            }
            backImage = placeholderView.findViewById(R.id.placeholder_poster_back);
            backImage.setBackgroundColor(AppFactoryGlobalConfig.getDefaultImagLoadBackground());
            GlideUtils.loadUrl(imgUrl, backImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());

            // Items are loaded only when the list has entries and the strip is still empty.
            if (livesType3 != null && livesType3.size() > 0 && j8ItemVideoAdapter.getItemCount() == 0) {
                if (!TextUtils.isEmpty(livesType3.get(0).getSummary())) {
                    liveSubscribe.setText(livesType3.get(0).getSummary());
                    liveSubscribe.setVisibility(View.VISIBLE);

                    // With a summary shown, the read row shrinks to wrap content so it shares the
                    // space with the summary.
                    ViewGroup.LayoutParams params = readLayout.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    readLayout.setLayoutParams(params);
                } else {
                    liveSubscribe.setVisibility(View.GONE);

                    ViewGroup.LayoutParams params = readLayout.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    readLayout.setLayoutParams(params);
                }
                // With autoplay off, the adapter starts with no current item and player.data is
                // reset to 0.
                if (!isAutoPlay) {
                    j8ItemVideoAdapter.currentIndex = -1;
                    player.data = 0;
                }
                j8ItemVideoAdapter.getData().clear();
                j8ItemVideoAdapter.getData().addAll(livesType3);
                j8ItemVideoAdapter.notifyDataSetChanged();
                // For example, a single item hides the strip and three items show it.
                if (j8ItemVideoAdapter.getItemCount() >= 2) {
                    videoListView.setVisibility(View.VISIBLE);
                } else {
                    videoListView.setVisibility(View.GONE);
                }
                // A single item without a video path is treated as image only: the player and the
                // placeholder's play icon are hidden, and the item's image fills both posters.
                if (livesType3.size() == 1 && TextUtils.isEmpty(livesType3.get(0).getVideopath())) {
                    poster.setBackgroundColor(AppFactoryGlobalConfig.getDefaultImagLoadBackground());
                    GlideUtils.loadUrl(livesType3.get(0).getImagepath(), poster, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                    GlideUtils.loadUrl(livesType3.get(0).getImagepath(), backImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                    player.setVisibility(View.GONE);
                    poster.setVisibility(View.VISIBLE);
                    showPlayerView(false);
                    playImage.setVisibility(View.GONE);
                } else {
                    poster.setVisibility(View.GONE);
                    player.setVisibility(View.VISIBLE);
                    // Otherwise the first item is loaded; playIndex is still -2 here, so
                    // OnItemClick takes the new-index path.
                    OnItemClick(0, false, j8ItemVideoAdapter);
                }
            } else {
                // With no items, the article image goes on the poster and the placeholder, and the
                // player stays hidden.
                poster.setBackgroundColor(AppFactoryGlobalConfig.getDefaultImagLoadBackground());
                if (articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getImgPath() != null && articleItem.getCmsCustomStyle().getImgPath().size() > 0) {
                    imgUrl = articleItem.getCmsCustomStyle().getImgPath().get(0);
                } else {
                    imgUrl = articleItem.getLogo();
                }
                player.setVisibility(View.GONE);
                poster.setVisibility(View.VISIBLE);
                GlideUtils.loadUrl(imgUrl, poster, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                GlideUtils.loadUrl(imgUrl, backImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());

                playerRoot.setVisibility(View.GONE);
                placeholderView.setVisibility(View.VISIBLE);
                showPlayerView(false);
            }
        }
    }

    @Override
    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }


    /**
     * Sticky, so an update posted before registration still arrives. Only the fragment's own event
     * is handled: it replaces articleItem, redraws the comment badge and bars, and removes the
     * sticky event so it isn't delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateLikeNum(ArticleItemReciver data) {
        if (data.otherData == timeStamp) {
            articleItem = data.articleItem;
            commentBadge.setBadgeText(articleItem.getCommentCount() + "");
            if (articleItem.getCommentCount() > 0) {
                commentBadge.showBadgeText(true);
            } else {
                commentBadge.showBadgeText(false);
            }
            decideTitileBarStyle(false, articleItem.getIsSupport(), articleItem.getSupportCount());

            EventBus.getDefault().removeStickyEvent(data);
            // Likes are wired only when the server's support function is present and above zero.
            boolean isLike = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getSupport() > 0;
                /*单篇新闻赞*/
            if (isLike) {
                newsLikePresenter.setIsSupport(articleItem.getIsSupport());
                likeBadgeView.setArticleItem(articleItem);
                likeBadgeView.setLikeNum(articleItem);
                NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke,  likeBadgeView, likeBadgeView.getBadgeTextView(),articleItem,this);
            }
            // Refreshes the player's title from the updated article.
            if (player != null && articleItem != null) {
                player.showVideoTitleInfo(articleItem.getTitle());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveReadsCount(ReadDataReciver reciver) {
        // The first matching read event unregisters the whole activity from the bus, so later
        // article updates for updateLikeNum are no longer delivered either.
        if (reciver.otherData == timeStamp) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // Analytics get the virtual increment whether or not the request succeeded; only
            // success updates the shown count.
            if (reciver.state) {
                AnalysisUtils.readsAnalysis(this, articleItem, reciver.virtualIncrement);
                readformShow = reciver.reads;
                // The count is shown only when the server's content_show_hit_count is 1.
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).content_show_hit_count == 1 && !TextUtils.isEmpty(articleItem.getHitCount() + "")) {
                    readNumb.setVisibility(View.VISIBLE);
                    readNumb.setText(readformShow + "");
                    readLayout.setVisibility(View.VISIBLE);
                } else {
                    readLayout.setVisibility(View.GONE);
                    readNumb.setVisibility(View.GONE);
                }
            } else {
                AnalysisUtils.readsAnalysis(this, articleItem, reciver.virtualIncrement);
            }
        }
    }

    protected void decideTitileBarStyle(boolean isInit, int isSupport, int supportCount) {
        AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        // A content_show of 1 selects the title-bar layout with an inline comment row; any other
        // value selects the bottom bar, where 3 also shows the letmeSayStyle3 entry. Commenting
        // needs both an isComment of "1" on the article and is_member above zero.
        if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
            mTitileBar.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.GONE);
            if ("1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
                bottomCommentLayout.setVisibility(View.VISIBLE);
                commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideInputComment();
                    }
                });
                letmeSay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentDialogFram.articleItem = articleItem;
                        commentDialogFram.show(mRootView);
                    }
                });
            } else {
                bottomCommentLayout.setVisibility(View.GONE);
            }
        } else {
            // In the bottom-bar layout the Collection entry is removed from the share grid.
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
            mTitileBar.setVisibility(View.GONE);
            bottomCommentLayout.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.VISIBLE);
            if ("1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
                if ("3".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
                    letmeSayStyle3.setVisibility(View.VISIBLE);
                } else {
                    letmeSayStyle3.setVisibility(View.GONE);
                }
                letmeSayStyle3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentDialogFram.articleItem = articleItem;
                        commentDialogFram.show(mRootView);
                    }
                });

                // Runs on the first pre-draw only and then removes itself; returning true lets
                // that frame draw.
                letmeSayStyle3.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        letmeSayStyle3.getViewTreeObserver().removeOnPreDrawListener(this);
                        boolean visual = letmeSayStyle3.getMeasuredWidth() > 0;
                        if (visual && letmeSayStyle3.getVisibility() != View.GONE) {
                            BitmapDrawable bottomDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.appfactory_bottom_textdrawable);
                            new BitmapDrawable(getResources(), BitmapUtil.zoomBitmap(bottomDrawable.getBitmap(), letmeSayStyle3.getMeasuredWidth(), bottomDrawable.getBitmap().getHeight()));

                        }
                        return true;
                    }
                });
                mBottom_commentBtn.setVisibility(View.VISIBLE);
                // The badge view may be absent from the layout, hence the null check.
                CommentBadgetTextView badgeTextView = mRootView.findViewById(R.id.badgeTextView);
                if (badgeTextView != null) {
                    badgeTextView.setText(articleItem.getCommentCount() + "");
                    badgeTextView.setBackground(DefaultBgUtil.getTintColor(this));
                }
            } else {
                mBottom_commentBtn.setVisibility(View.GONE);
                letmeSayStyle3.setVisibility(View.GONE);
            }

        }

        // The Likes entry is seeded from the values passed in; both listeners below re-read them
        // from articleItem on each click.
        shareGridDataUtil.initLike(ShareGridDataUtil.Likes, isSupport, supportCount);
        View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collect label and the Comment entry are recomputed on every open, since
                // collect state can change after the bars were built.
                if (articleItem != null) {
                    if (collectionController.isCollected()) {
                        shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);
                    } else {
                        shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);
                    }
                    if ("0".equals(articleItem.getIsComment())) {
                        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
                    }
                }
                int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(v.getContext()).getMainColor();
                shareGridDataUtil.setGridItemBadgeViewColor(ShareGridDataUtil.Likes, mainColor);
                shareGridDataUtil.initLike(ShareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());
                sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopWindow.show(mRootView);
            }
        };
        View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (articleItem != null) {
                    if (collectionController.isCollected()) {
                        shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);
                    } else {
                        shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);
                    }
                    if ("0".equals(articleItem.getIsComment())) {
                        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
                    }
                }
                shareGridDataUtil.initLike(ShareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());
                sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopWindow.show(mRootView);
            }
        };
        // These replace the listeners set earlier, including the share listener from initView.
        mTitlebar_MoreContainer.setOnClickListener(moreClickListener);
        mBottom_shareBtn.setOnClickListener(shareClickListener);
    }
    protected void hideInputComment() {
        // Closes the inline input and restores the comment row under the same conditions
        // decideTitileBarStyle uses for the title-bar layout.
        if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show()) && "1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
            bottomCommentLayout.setVisibility(View.VISIBLE);
        } else {
            bottomCommentLayout.setVisibility(View.GONE);
        }
        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
    }
}
