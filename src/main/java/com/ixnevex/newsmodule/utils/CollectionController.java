/*
 * Tracks whether the current article is in the logged-in user's collection and keeps that state in
 * step with the server. checkCollection asks the server for the state, and collection toggles it
 * by adding or deleting a collection record. Both share the isCollected flag and the collect_id
 * record id, so a delete only works after a check or an add has stored that id. Each result goes
 * to the optional status listener, to a toast (for toggles) and to the attached VideoPlayer's
 * collection checkbox. Clicks on that checkbox call back into collection through
 * CollectionListener.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.pelrelia.app.user.controller.BaseController;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.utils.RxUtils;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.CollectionListener;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.baoliao.TransUtils;
import com.ixnevex.newsmodule.model.collection.BaseMode;
import com.ixnevex.newsmodule.model.collection.CollectionMode;
import com.ixnevex.newsmodule.model.collection.CollectionStatusMode;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class CollectionController implements CollectionListener {

    private CatalogItem catalogItem;
    private ArticleItem articleItem;
    private Context mContext;
    /**
     * Stays false until a check or an add succeeds; collection() reads it to choose between
     * deleting and adding.
     */
    private boolean isCollected;
    private CollectStatusListener mCollectStatusListener;
    /**
     * Server id of the user's collection record, set by a successful check or add and sent by the
     * delete; it stays at its default 0 until one of them succeeds.
     */
    private int collect_id;
    /**
     * Null until setVideoPlayer is called, which is why every update checks it first.
     */
    private VideoPlayer mVideoPlayer;

    public CollectionController(Context mContext, CatalogItem catalogItem, ArticleItem articleItem, CollectStatusListener collectStatusListener) {
        this.mContext = mContext;
        this.catalogItem = catalogItem;
        this.articleItem = articleItem;
        this.mCollectStatusListener = collectStatusListener;
    }

    public boolean isCollected() {
        return isCollected;
    }

    /**
     * Reports false at once without a request when no user is logged in; otherwise the server
     * answer arrives later on the listener, not as a return value.
     */
    public void checkCollection() {
        if (!UserInfo.isLogin(mContext)) {
            if (mCollectStatusListener != null) {
                mCollectStatusListener.onCollectionStatus(false);
            }
            return;
        }
        // With a null article no request is made and the listener is not called at all.
        if (null != articleItem) {
            // 获取栏目收藏状态
            DataInvokeUtil.getLanmeLorApi()
                    .isCollection(
                            UserInfo.getUserInfo(mContext).getUserid(),
                            convertToSource(catalogItem),
                            articleItem.getId()
                    )
                    .compose(TransUtils.fastJSonTransform(CollectionStatusMode.class))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(new BaseController().new BaseObserver<CollectionStatusMode>() {
                        @Override
                        public void onNext(CollectionStatusMode baseMode) {
                            // A response whose state is false is ignored: no callback is made and
                            // the stored flag and id are unchanged.
                            if (baseMode.isState()) {
                                // Only an is_collection value of 1 counts as collected; any other
                                // value gives false.
                                isCollected = baseMode.getData().getMeta().getIs_collection() == 1;
                                collect_id = baseMode.getData().getMeta().getId();
                                if (mCollectStatusListener != null) {
                                    mCollectStatusListener.onCollectionStatus(isCollected);
                                }
                                if (mVideoPlayer != null) {
                                    mVideoPlayer.setCollectionchecked(isCollected);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mCollectStatusListener != null) {
                                mCollectStatusListener.onCollectionStatus(false);
                            }
                        }
                    });
        }
    }

    /**
     * Toggles the collection: if collected, deletes the record by collect_id; otherwise adds a new
     * record built from the article. A logged-out user is sent to login instead. The outcome
     * arrives asynchronously on the listener, a toast and the player.
     */
    public void collection() {
        if (UserInfo.isLogin(mContext)) {
            if (isCollected) {
                // The delete is keyed by the stored collect_id plus the user id, so it relies on
                // an earlier check or add having filled that id.
                DataInvokeUtil.getLanmeLorApi()
                        .deleteCollection(
                                collect_id,
                                UserInfo.getUserInfo(mContext).getUserid(),
                                "DELETE"
                        )
                        .compose(TransUtils.fastJSonTransform(BaseMode.class))
                        .compose(RxUtils.schedulersTransformer())
                        .subscribe(new BaseController().new BaseObserver<BaseMode>() {
                            @Override
                            public void onNext(BaseMode baseMode) {
                                if (baseMode.isState()) {
                                    // Only a successful response clears the flag; collect_id keeps
                                    // the old value until a later add replaces it.
                                    isCollected = false;
                                    if (mCollectStatusListener != null) {
                                        mCollectStatusListener.onCollectionOk(
                                                false,
                                                mContext.getString(R.string.collection_cancel)
                                        );
                                    }
                                    Toast.makeText(
                                            mContext,
                                            mContext.getString(R.string.collection_cancel),
                                            Toast.LENGTH_SHORT
                                    )
                                            .show();
                                    if (mVideoPlayer != null) {
                                        mVideoPlayer.setCollectionchecked(false);
                                    }
                                } else {
                                    // Server refusal and network error (below) report the same
                                    // cancel-failed message to both the listener and the toast.
                                    if (mCollectStatusListener != null) {
                                        mCollectStatusListener.onCollectionErr(
                                                mContext.getString(R.string.collection_cancel_fail)
                                        );
                                    }
                                    Toast.makeText(
                                            mContext,
                                            mContext.getString(R.string.collection_cancel_fail),
                                            Toast.LENGTH_SHORT
                                    )
                                            .show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mCollectStatusListener != null) {
                                    mCollectStatusListener.onCollectionErr(
                                            mContext.getString(R.string.collection_cancel_fail)
                                    );
                                }
                                Toast.makeText(
                                        mContext,
                                        mContext.getString(R.string.collection_cancel_fail),
                                        Toast.LENGTH_SHORT
                                )
                                        .show();
                            }
                        });
            } else {
                // The add sends the article's logo, id, summary, title and url, with the type
                // passed through convertToIOSType and the source derived from the catalog.
                DataInvokeUtil.getLanmeLorApi()
                        .toCollection(
                                UserInfo.getUserInfo(mContext).getUserid(),
                                articleItem.getLogo(),
                                convertToSource(catalogItem),
                                articleItem.getId(),
                                articleItem.getSummary(),
                                articleItem.getTitle(),
                                convertToIOSType(articleItem.getType()),
                                articleItem.getUrl()
                        )
                        .compose(TransUtils.fastJSonTransform(CollectionMode.class))
                        .compose(RxUtils.schedulersTransformer())
                        .subscribe(new BaseController().new BaseObserver<CollectionMode>() {
                            @Override
                            public void onNext(CollectionMode baseMode) {
                                if (baseMode.isState()) {
                                    isCollected = true;
                                    // Storing the new record id here lets the next toggle delete
                                    // it without a new check.
                                    collect_id = baseMode.getData().getMeta().getId();
                                    if (mCollectStatusListener != null) {
                                        mCollectStatusListener.onCollectionOk(
                                                true,
                                                mContext.getString(R.string.collection_success)
                                        );
                                    }
                                    Toast.makeText(
                                            mContext,
                                            mContext.getString(R.string.collection_success),
                                            Toast.LENGTH_SHORT
                                    )
                                            .show();
                                    if (mVideoPlayer != null) {
                                        mVideoPlayer.setCollectionchecked(true);
                                    }
                                } else {
                                    if (mCollectStatusListener != null) {
                                        mCollectStatusListener.onCollectionErr(
                                                mContext.getString(R.string.collection_failed)
                                        );
                                    }
                                    Toast.makeText(
                                            mContext,
                                            mContext.getString(R.string.collection_failed),
                                            Toast.LENGTH_SHORT
                                    )
                                            .show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mCollectStatusListener != null) {
                                    mCollectStatusListener.onCollectionErr(
                                            mContext.getString(R.string.collection_failed)
                                    );
                                }
                                Toast.makeText(
                                        mContext,
                                        mContext.getString(R.string.collection_failed),
                                        Toast.LENGTH_SHORT
                                )
                                        .show();
                            }
                        });
            }
        } else {
            // No request and no listener callback happen when logged out; only the login flow
            // starts.
            LoginUtils.invokeLogin(mContext);
        }
    }

    /**
     * Remaps two type values and returns every other value unchanged; for example 10011 becomes
     * 100001, 10010 becomes 100002, and 5 stays 5.
     */
    private int convertToIOSType(int androidType) {
        switch (androidType) {
            case 10011:
                androidType = 100001;
                break;
            case 10010:
                androidType = 100002;
                break;
        }
        return androidType;
    }

    /**
     * Maps the catalog type string to a source code, defaulting to 1. For example "7" gives 3,
     * "36" gives 4, "4" gives 5 and "16" gives 6. A null catalog, an unmatched type or a null type
     * (whose equals call throws and is caught) all give 1.
     */
    private int convertToSource(CatalogItem catalogItem) {
        int result = 1;
        if (null != catalogItem) {
            String type = catalogItem.getCatalog_type();
            try {
                if (type.equals("7")) {
                    result = 3;
                } else if (type.equals("36")) {
                    result = 4;
                } else if (type.equals("4")) {
                    result = 5;
                } else if (type.equals("16")) {
                    result = 6;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Registers this controller as the player's click listener, so the player's collection button
     * drives collection() and later results update its checkbox.
     */
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
        mVideoPlayer.setonCollectionListener(this);
    }

    @Override
    public void onClick(View v, int DidNor, int DidPre) {
        collection();
    }

    /**
     * onCollectionStatus receives the result of a check (false when logged out or on error);
     * onCollectionOk receives the new state and message after a successful toggle; onCollectionErr
     * receives the failure message of a toggle.
     */
    public interface CollectStatusListener {
        void onCollectionStatus(boolean isCollected);
        void onCollectionOk(boolean isCollect, String msg);
        void onCollectionErr(String msg);
    }

}
