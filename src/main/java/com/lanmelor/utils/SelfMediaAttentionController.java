/*
 * Follows or unfollows an author and reads whether the current user follows that author, reporting
 * each outcome to one AttentionStatusListener. Every call sends the stored CMS token, or an empty
 * string when logged out, and results arrive on the main thread. A request succeeds only when the
 * parsed BaseMode state is true. A false state, a missing data or meta, or any error reaches
 * onFail with the same attention-fail text.
 */
package com.lanmelor.utils;

import android.content.Context;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.baoliao.TransUtils;
import com.ixnevex.newsmodule.model.collection.BaseMode;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.lanmelor.details.been.info.SelfMediaInfoMode;
import com.pelrelia.app.user.controller.BaseController;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.utils.RxUtils;

import io.reactivex.Observable;

public class SelfMediaAttentionController {
    /**
     * Used to read the login token and the failure text, and held for as long as the controller
     * lives.
     */
    private Context mContext;
    private AttentionStatusListener mListener;

    public SelfMediaAttentionController(Context context, AttentionStatusListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void attention(String authorId) {
        // true is the follow state that is reported if the server accepts the change.
        change(DataInvokeUtil.getApi(SelfMediaApi.class).attention(authorId, token()), true);
    }

    public void unAttention(String authorId) {
        change(DataInvokeUtil.getApi(SelfMediaApi.class).unAttention(authorId, token()), false);
    }

    /**
     * Uses DataInvokeUtil.getLanmeLorApi rather than SelfMediaApi, parses the whole author info,
     * and keeps only hasAttention from it.
     */
    public void getAttentionStatus(String authorId) {
        DataInvokeUtil.getLanmeLorApi()
                .getSelfMediaNumberInfo(authorId, token())
                .compose(TransUtils.fastJSonTransform(SelfMediaInfoMode.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<SelfMediaInfoMode>() {
                    @Override
                    public void onNext(SelfMediaInfoMode mode) {
                        // Each level is checked because data or meta can be absent from the parsed
                        // JSON.
                        if (mode.isState() && mode.getData() != null && mode.getData().getMeta() != null) {
                            mListener.onSuccess(mode.getData().getMeta().isHasAttention());
                        } else {
                            mListener.onFail(mContext.getString(R.string.lanmelor_attention_fail));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mListener.onFail(mContext.getString(R.string.lanmelor_attention_fail));
                    }
                });
    }

    /**
     * The reply carries no follow state, so success reports the requested one. attention(id) leads
     * to onSuccess(true), and unAttention(id) leads to onSuccess(false).
     */
    private void change(Observable<String> request, final boolean attention) {
        request.compose(TransUtils.fastJSonTransform(BaseMode.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<BaseMode>() {
                    @Override
                    public void onNext(BaseMode mode) {
                        if (mode.isState()) {
                            mListener.onSuccess(attention);
                        } else {
                            mListener.onFail(mContext.getString(R.string.lanmelor_attention_fail));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mListener.onFail(mContext.getString(R.string.lanmelor_attention_fail));
                    }
                });
    }

    /**
     * A logged-out user sends an empty string in place of a token; the request is still made.
     */
    private String token() {
        return UserInfo.isLogin(mContext) ? UserInfo.getUserInfo(mContext).getCmsAccessToken() : "";
    }

    /**
     * onSuccess carries the follow state after the call, and onFail carries a message that is
     * ready to show.
     */
    public interface AttentionStatusListener {
        void onSuccess(boolean isAttention);

        void onFail(String msg);
    }
}
