/*
 * Requests one special-effect article by nid and binds it into the second-floor header under the
 * refresh layout: the image, the title with its pay tip, and the description strip through
 * SecondFloorNewsDesHolder. The constructor finds the views, wires the share and open clicks, and
 * fires the first request. SpecialEffectDataInvoker then calls success or fault. The article from
 * the latest parsed response and the catalog from setCatalog are shared with both click handlers.
 * The image loads asynchronously and arrives through the Glide callback success(Drawable).
 */
package com.pelrelia.fbnavsk;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pelrelia.view.XSmartRefreshLayout;
import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.PayTipsUtilsKt;
import com.ixnevex.model.utils.ViewUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.ShareGridPopUtils;
import com.ixnevex.newsmodule.utils.SpecialEffectDataInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 类说明：获取特效新闻数据并绑定到二楼视图的工具类
 */

public class SoHuSpecialDataUtils implements DataInvokeCallBack<BaseMessageReciver>, GlideUtils.GlideLoadListener {

    private static final String TAG = SoHuSpecialDataUtils.class.getSimpleName();
    private SecondFloorNewsDesHolder secondFloorNewsDesHolder;
    private ImageView secondFloorImage;
    private Drawable defaultLoading;
    private TextView tvSecondFloorTitle;
    private View rootView;
    /**
     * Sent with each request; setNid affects only later calls to refreshSpecialData.
     */
    private String nid; //nid数据

    private SpecialEffectDataInvoker specialEffectDataInvoker;


    public SoHuSpecialDataUtils(XSmartRefreshLayout rootView, String nid) {
        this.rootView = rootView;
        this.nid = nid;
        initView();
    }


    View image_second_floor_share;

    private void initView() {
        image_second_floor_share = rootView.findViewById(R.id.image_second_floor_share);
        image_second_floor_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads articleItem and catalogItem at tap time, so it shares whatever the last
                // parsed response stored.
                ShareGridPopUtils.show(v.getContext(),articleItem,catalogItem,false,false, ViewUtils.searchTintContextHostActivity(v.getContext()).getWindow().getDecorView());
            }
        });
        secondFloorNewsDesHolder = new SecondFloorNewsDesHolder(rootView);
        secondFloorNewsDesHolder.getView();
        defaultLoading = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        rootView.findViewById(R.id.relative_sou_hu_second_floor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a response has been parsed do nothing.
                if (articleItem != null) {
                    NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), articleItem.getType(), articleItem, catalogItem);
                }
            }
        });
        secondFloorImage = rootView.findViewById(R.id.secondFloorImage);
        tvSecondFloorTitle = rootView.findViewById(R.id.tv_secondFloor_title);
        specialEffectDataInvoker = new SpecialEffectDataInvoker(this);
        // The first request fires during construction, so a setNid call made afterwards does not
        // change it.
        refreshSpecialData();
    }



    public void refreshSpecialData() {
        Log.d(TAG, "refreshSpecialData");
        // Asks for page 1 with one item per page, because only the first article is shown.
        specialEffectDataInvoker.getSpecialEffect(1, 1, nid);
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    /**
     * Set in success and read by both click listeners; stays null until a response parses.
     */
    private ArticleItem articleItem;
    /**
     * 数据请求成功
     *
     * @param data
     */

    @Override
    public void success(BaseMessageReciver data) {
        if (data != null && data.state) {
            // Two response shapes are accepted: a parsed ArticleListData, or raw JSON whose
            // data.meta holds an article array. In both cases only element 0 is kept.
            if (data instanceof ArticleListData) {
                ArticleListData listData = (ArticleListData) data;
                try {
                    articleItem = listData.articleList.get(0);
                    String imageUrl = articleItem.getLogo();
                    // Prefers the first custom-style image path over the logo; the empty inner
                    // catch keeps the logo when the style or its path list is missing.
                    try {
                        if (articleItem.getCmsCustomStyle().getImgPath().size() > 0) {
                            imageUrl = articleItem.getCmsCustomStyle().getImgPath().get(0);
                        }
                    } catch (Exception e) {
                    }

                    // Passing this as the listener routes the loaded drawable to
                    // success(Drawable).
                    GlideUtils.loadUrl(imageUrl, rootView.getContext(), SoHuSpecialDataUtils.this);
                    PayTipsUtilsKt.payTips(tvSecondFloorTitle, tvSecondFloorTitle.getResources().getText(R.string.pay_a_pei),
                            articleItem, tvSecondFloorTitle.getResources().getDimensionPixelSize(R.dimen.pay_label_size), tvSecondFloorTitle.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

                    secondFloorNewsDesHolder.setCMSStyleItemData(articleItem);
                } catch (Exception e) {
                    // Any failure while binding, such as an empty article list, leaves
                    // secondFloorImage showing defaultLoading.
                    GlideUtils.loadUrl("", secondFloorImage, null, defaultLoading, false, false);
                }
            } else {
                try {
                    String newsJsonData = data.orginData.getJSONObject("data").optString("meta");
                    articleItem = JSONArray.parseArray("" + newsJsonData, ArticleItem.class).get(0);
                    String imageUrl = articleItem.getLogo();
                    try {
                        if (articleItem.getCmsCustomStyle().getImgPath().size() > 0) {
                            imageUrl = articleItem.getCmsCustomStyle().getImgPath().get(0);
                        }
                    } catch (Exception e) {
                    }

                    GlideUtils.loadUrl(imageUrl, rootView.getContext(), SoHuSpecialDataUtils.this);
                    PayTipsUtilsKt.payTips(tvSecondFloorTitle, tvSecondFloorTitle.getResources().getText(R.string.pay_a_pei),
                            articleItem, tvSecondFloorTitle.getResources().getDimensionPixelSize(R.dimen.pay_label_size), tvSecondFloorTitle.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

                    secondFloorNewsDesHolder.setCMSStyleItemData(articleItem);
                } catch (Exception e) {
                    e.printStackTrace();
                    GlideUtils.loadUrl("", secondFloorImage, null, defaultLoading, false, false);
                }
            }
        } else {
            // A null response or a false state changes nothing on screen, unlike fault, which
            // resets the image.
            Log.e(TAG, "specialEffectDataInvoker the data is null or state is false ");
        }
    }

    /**
     * 数据请求失败
     */
    @Override
    public void fault(Object data) {
        // Shows the default placeholder when the request itself fails.
        GlideUtils.loadUrl("", secondFloorImage, null, defaultLoading, false, false);
    }

    /**
     * The interface's callbacks without data are not needed here.
     */
    @Override
    public void success() {

    }

    @Override
    public void failed() {

    }

    @Override
    public void success(Drawable resource) {
        // Runs when Glide finishes loading the URL chosen in success.
        secondFloorImage.setImageDrawable(resource);
    }

    private CatalogItem catalogItem;

    public void setCatalog(CatalogItem catalog) {
        this.catalogItem = catalog;
    }
}
