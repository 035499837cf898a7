/*
 * Shows the title and text of the article passed in "data", first from that object and then from a
 * fresh detail request. A successful detail response replaces the article, redraws it, is posted
 * as a sticky EventBus event and then starts a reads request whose result is posted as a normal
 * event. Failed requests leave the screen as it is.
 */
package com.ixnevex.newsmodule.fragment.imagetext;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.ReadDataReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsInvoke;
import com.pelrelia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class MicroImageTextDetailFragment extends BaseFragment {
    /**
     * Used only as an object reference: this same instance is attached to both posted events, so
     * an event can be matched to this fragment instance by reference.
     */
    public final Object timeStamp = new Object();
    private final NewsInvoke invoke = new NewsInvoke();
    private ArticleItem articleItem;
    private TextView title;
    private TextView content;

    @Override
    public int getLayoutResID() {
        return R.layout.micro_image_text_fragment;
    }

    @Override
    protected void initArgs() {
        articleItem = getArguments().getParcelable("data");
    }

    @Override
    public void initView() {
        title = mRootView.findViewById(R.id.introTitle);
        content = mRootView.findViewById(R.id.introContent);
        title.setVisibility(getArguments().getBoolean("FROM_MICROLIVE", false) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initOther() {
        if (articleItem == null) {
            return;
        }
        show(articleItem);
        invoke.invoke(NewsInvoke.api().getArticleDetail(articleItem.getId(), UserInfo.isLogin(getActivity()) ? UserInfo.getUserInfo(getActivity()).getUserid() : ""), new ArticleItemReciver(), new DataInvokeCallBack<ArticleItemReciver>() {
            @Override
            public void success(ArticleItemReciver data) {
                // A response with state false or with no article changes nothing and skips the
                // reads request.
                if (!data.state || data.articleItem == null) {
                    return;
                }
                articleItem = data.articleItem;
                show(articleItem);
                data.otherData = timeStamp;
                // Sticky, so a subscriber that registers after this post still receives the latest
                // detail response.
                EventBus.getDefault().postSticky(data);
                // Runs only after a successful detail load, so it uses the refreshed article's id.
                loadReads();
            }

            @Override
            public void fault(Object errorFlag) {
            }
        });
    }

    private void loadReads() {
        invoke.invoke(NewsInvoke.api().getReads(articleItem.getId()), new ReadDataReciver(), new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver data) {
                data.otherData = timeStamp;
                EventBus.getDefault().post(data);
            }

            @Override
            public void fault(Object errorFlag) {
            }
        });
    }

    private void show(ArticleItem item) {
        title.setText(item.getTitle());
        // Falls back to the summary when content is null or empty. If both are missing the view
        // gets an empty string and null is never parsed.
        String text = TextUtils.isEmpty(item.getContent()) ? item.getSummary() : item.getContent();
        content.setText(text == null ? "" : Html.fromHtml(text));
    }

    @Override
    public void onDestroyView() {
        invoke.destory();
        super.onDestroyView();
    }
}
