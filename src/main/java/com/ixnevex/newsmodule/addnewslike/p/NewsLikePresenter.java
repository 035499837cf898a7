/*
 * Links AddLikeDataInvoke to an ILikesNumUpdate view. The presenter is the invoke's callback and
 * forwards success and fault to the view, while setIsSupport and updateLikesNum let
 * LikeRefreshUtils push server state in. The two-argument constructor supplies a view that updates
 * one LikeBadgeView locally after each reply and shows a toast. The static initLikes helpers fill
 * views from an ArticleItem and wire their clicks to an invoke.
 */
package com.ixnevex.newsmodule.addnewslike.p;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.views.LikeBadgeView;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class NewsLikePresenter implements DataInvokeCallBack<AddLikeDataInvoke.AddLikeDataReciver> {
    public AddLikeDataInvoke addLikeDataInvoke;
    private final ILikesNumUpdate likesNumUpdate;

    public NewsLikePresenter(final Context context, final LikeBadgeView likeBadgeView) {
        this(context, new ILikesNumUpdate() {
            // This view ignores server counts passed to updateLikesNum; only replies to its own
            // requests change the badge.
            @Override
            public void updateLikesNum(int likesNum) {
            }

            @Override
            public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {
                // A reply with a false state counts as a failure and leaves the badge unchanged.
                if (!data.state) {
                    updateLikesFault(data);
                    return;
                }
                // The new state is the opposite of the badge's current selection. The count is
                // read from the badge text (0 if it is not a number), moved by one and kept at 0
                // or above: "5" unselected gives 6, "5" selected gives 4, and "0" selected stays
                // 0.
                boolean liked = !likeBadgeView.isSelected();
                int num;
                try {
                    num = Integer.parseInt(likeBadgeView.getBadgeTextView().getText().toString());
                } catch (NumberFormatException e) {
                    num = 0;
                }
                num = Math.max(0, num + (liked ? 1 : -1));
                likeBadgeView.setBadgeText(String.valueOf(num));
                // Without cancelSupport a like stays unselected, so it is never offered for cancelling.
                likeBadgeView.setSelected(liked && AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport != 0);
                ToastUtil.show(context, liked ? R.string.dianzan_true : R.string.dianzan_fase);
            }

            @Override
            public void updateLikesFault(Object obj) {
                // The message depends on the selection at the time of the failure, which a failed
                // request leaves unchanged.
                ToastUtil.show(context, likeBadgeView.isSelected() ? R.string.cancel_dianzan_fase : R.string.dianzan_fail);
            }
        }, likeBadgeView);
    }

    /**
     * The invoke is created with this presenter as its callback, so its success and fault reach
     * likesNumUpdate.
     */
    public NewsLikePresenter(Context context, ILikesNumUpdate likesNumUpdate, LikeBadgeView likeBadgeView) {
        this.likesNumUpdate = likesNumUpdate;
        addLikeDataInvoke = new AddLikeDataInvoke(this);
    }

    public void setIsSupport(int isSupport) {
        addLikeDataInvoke.isSupport = isSupport;
    }

    public void updateLikesNum(int likesNum) {
        likesNumUpdate.updateLikesNum(likesNum);
    }

    @Override
    public void success(AddLikeDataInvoke.AddLikeDataReciver data) {
        likesNumUpdate.updateLikesSuccess(data);
    }

    @Override
    public void fault(Object errorFlag) {
        likesNumUpdate.updateLikesFault(errorFlag);
    }

    public static void initLikes(final AddLikeDataInvoke invoke, LikeBadgeView likeBadgeView, TextView badgeText, final ArticleItem item, final Context context) {
        badgeText.setText(String.valueOf(item.getSupportCount()));
        likeBadgeView.setSelected(item.getIsSupport() == 1);
        likeBadgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag comes from the view's selection at the moment of the click, so the
                // request follows what the badge shows, not the item's original flag.
                invoke.isSupport = v.isSelected() ? 1 : 0;
                invoke.like(context, item.getId());
            }
        });
    }

    public static void initLikes(final AddLikeDataInvoke invoke, ImageView[] images, TextView[] texts, final ArticleItem item, final Context context, boolean clickable) {
        for (TextView text : texts) {
            text.setText(String.valueOf(item.getSupportCount()));
        }
        for (ImageView image : images) {
            image.setSelected(item.getIsSupport() == 1);
            // The counts and the selection are filled either way; only the click listener depends
            // on clickable.
            if (clickable) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here the flag is read from the item on every click, and nothing in this
                        // method changes the item or the image selection afterwards.
                        invoke.isSupport = item.getIsSupport();
                        invoke.like(context, item.getId());
                    }
                });
            }
        }
    }
}
