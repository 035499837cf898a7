/*
 * Routes clicks on component elements to the right screen. OpenItemComponent first drops clicks
 * that come within a second of the last accepted one and tries to launch another app. It then
 * opens a navigate screen, built either from the component's own navigate config or from the
 * element's navigate object. Otherwise it treats the element as an article and sends it to an SDK
 * hook, the subscription screens or NewsItemClickUtils. handleTableComponentClick builds a catalog
 * the same way but sends it as a local broadcast instead of starting an activity. The static
 * lastClickTime is shared by every caller in the process.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.model.utils.SDKNewsItemJump;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.fragment.baoliao.activity.BaoLiaoActivity;
import com.ixnevex.project.jinanaar.JiNanLightTowerSDK;
import com.ixnevex.reslib.enums.AfpAdCatalog;
import com.ixnevex.reslib.enums.StyleOther;
import com.lanmelor.activity.MySubscribeActivity;
import com.lanmelor.activity.SubscribeMoreActivity;

import org.json.JSONObject;

public class ComponentClickUtils {

    /**
     * Time of the last accepted click in milliseconds, shared by all components, so a click on one
     * component can block a quick click on another.
     */
    protected static long lastClickTime = 0;
    public static final String TAG = "ComponentClickUtils";

    /**
     * component item click: opens a navigate, a news item or another application
     *
     * @param componentItem
     * @param data the clicked element, or null to open the component's navigate
     */

    public static void OpenItemComponent(Context context, ComponentItem componentItem, JSONObject data) {
        // A click is accepted only if more than 1000 ms have passed. For example, a click at 5000
        // is accepted, one at 5800 is dropped (800 is not over 1000), and one at 6001 is accepted
        // because dropped clicks do not move lastClickTime.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
        } else {
            return;
        }
        // open another application
        if (handleJumpToOtherApplication(context, data)) {
            // A handled app jump ends the click here; its time has already been recorded for the
            // debounce.
            return;
        }
        boolean showSecondNavigate = false;

        // The component's other_field.show_second equal to 1 selects the short name (sname) over
        // the full name; without other_field the flag stays false.
        if (componentItem.orginDataObject != null) {
            if (componentItem.orginDataObject.has("other_field")) {
                JSONObject otherField = componentItem.orginDataObject.optJSONObject("other_field");
                if (otherField.optInt("show_second", 0) == 1) {
                    showSecondNavigate = true;
                } else {
                    showSecondNavigate = false;
                }
            }
        }

        // Null or empty data means the component itself was clicked, so the catalog comes from the
        // component's stored "navigate" object.
        if (data == null || TextUtils.isEmpty(data.toString())) {//navigate
            JSONObject orginDataObject = componentItem.orginDataObject;
            JSONObject navigateData = orginDataObject.optJSONObject("navigate");
            CatalogItem catalog = new CatalogItem();
            catalog.setCatid(componentItem.getNavigate_id() + "");
            if (!showSecondNavigate) {
                catalog.setCatname(componentItem.name);
            } else {
                catalog.setCatname(componentItem.sname);
            }
            catalog.setStyleOther(componentItem.getStyle_other());
            // Category and style come from the navigate JSON, while the id and name come from the
            // component fields.
            catalog.setCatalog_type(navigateData.optString("category"));
            catalog.setCatalogStyle(navigateData.optInt("style", 0));
            // The title bar shows the component title rather than the catalog name chosen above.
            String gotoTitle = componentItem.getTitle();
            try {
                JSONObject style_other = navigateData.optJSONObject("style_other");
                // A missing style_other turns into the string "null" here and parses to null. A
                // null or a parse failure keeps the component's style_other set above.
                StyleOther styleOther = com.alibaba.fastjson.JSONObject.parseObject(style_other + "", StyleOther.class);
                if (styleOther != null) {
                    catalog.setStyleOther(styleOther);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            openNavigate(context, catalog, showSecondNavigate, gotoTitle);
        } else {
            CatalogItem catalog = new CatalogItem();
            String sname;
            if (!showSecondNavigate) {
                sname = componentItem.name;
            } else {
                sname = componentItem.sname;
            }
            catalog.setCatname(sname);
            catalog.setCatid(componentItem.getNavigate_id() + "");
            catalog.setStyleOther(componentItem.getStyle_other());

            if (data != null && !TextUtils.isEmpty(data.toString())) {
                JSONObject contentItem = data;
                // An element with its own navigate object opens that navigate; its id replaces the
                // component's navigate id.
                if (contentItem.has("navigate")) {
                    JSONObject navigateJson = contentItem.optJSONObject("navigate");
                    catalog.setCatid(navigateJson.optString("id"));
                    String type = navigateJson.optString("category");

                    // Category "31" starts BaoLiaoActivity with only the catalog id; the name,
                    // style and show_second handling below are skipped for it.
                    if ("31".equals(type)) {
                        Intent intent = new Intent(context, BaoLiaoActivity.class);
                        intent.putExtra("catalogId", catalog.getCatid());
                        context.startActivity(intent);
                    } else {
                        catalog.setCatalog_type(type);
                        catalog.setCatalogStyle(navigateJson.optInt("style", 0));

                        try {
                            JSONObject style_other = navigateJson.optJSONObject("style_other");
                            StyleOther styleOther = com.alibaba.fastjson.JSONObject.parseObject(style_other + "", StyleOther.class);
                            if (styleOther != null) {
                                catalog.setStyleOther(styleOther);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The element's show_second, when present, overrides the value taken from
                        // the component's other_field.
                        if (contentItem.has("show_second")) {
                            if (contentItem.optInt("show_second", 0) == 1) {
                                showSecondNavigate = true;
                            } else {
                                showSecondNavigate = false;
                            }
                        }

                        if (showSecondNavigate == false) {
                            catalog.setCatname(navigateJson.optString("name", ""));
                        } else {
                            catalog.setCatname(navigateJson.optString("sname", ""));
                        }

                        try {
                            // A missing "ad" object makes the position lookup throw; the exception
                            // is printed and the catalog gets no ad entry.
                            JSONObject otherObject = navigateJson.optJSONObject("ad");
                            AfpAdCatalog afpAdCatalog = new AfpAdCatalog();
                            afpAdCatalog.setPosition_id(otherObject.optInt("position_id", 0));
                            catalog.setAfpAdCatalog(afpAdCatalog);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The title bar takes the element's title.
                        openNavigate(context, catalog, showSecondNavigate, contentItem.optString("title", ""));
                    }
                } else {
                    // Without a navigate object the element is an article; its catalog always uses
                    // the component's sname, whatever the show_second flag says.
                    CatalogItem catalogItem = new CatalogItem();
                    catalogItem.setCatname(componentItem.getSname());
                    catalogItem.setCatid(componentItem.getNavigate_id() + "");
                    catalogItem.setStyleOther(componentItem.getStyle_other());

                    String catalogId = null;
                    try {
                        // optString returns an empty string for a missing key, so the emptiness
                        // check below treats absent and empty catalogId the same way.
                        catalogId = contentItem.optString("catalogId");
                    } catch (Exception e) {
                    }
                    ArticleItem article = ArticleItem.parse(contentItem);
                    article.setFromComponent(1);
                    // The SDK hooks are checked in order, JiNan first and then MoreFun; only when
                    // neither matches is the article type used to choose a screen.
                    if (JiNanLightTowerSDK.isJiNanSDKInvoke(contentItem)) {
                        JiNanLightTowerSDK.invokeJiNanSDK(context, contentItem);
                    } else if (SDKNewsItemJump.isMoreFunSDK(contentItem)) {
                        String moreFunSDKKey = SDKNewsItemJump.parseMorefunUrl(contentItem);
                        SDKNewsItemJump.jumpMoFunSDK(context, moreFunSDKKey);
                    } else {
                        // A missing is_share defaults to 1, so the article counts as from the SDK
                        // unless the element sets another value.
                        boolean isFromSDK = contentItem.optInt("is_share", 1) == 1;
                        if (article.getType() == NewsType.LINK) {
                            int result = contentItem.optInt("tag", 0);
                            // A link without catalogId is marked as not a link news item, and its
                            // "tag" value (default 0) is passed on as the result argument.
                            if (TextUtils.isEmpty(catalogId)) {
                                article.setLinkNews(false);
                            }
                            NewsItemClickUtils.OpenItemNewsHandle(context, article.getType(), article, catalogItem, result, true, isFromSDK);
                        } else if (article.getType() == 101 || article.getType() == 102) {
                            // Types 101 and 102 need a logged-in user: 101 opens
                            // MySubscribeActivity, 102 opens SubscribeMoreActivity, each with the
                            // element title; otherwise login starts.
                            if (UserInfo.isLogin(context)) {
                                Intent intent = new Intent();
                                String title = contentItem.optString("title", "");
                                intent.putExtra("title", title);
                                if (article.getType() == 101) {
                                    intent.setClass(context, MySubscribeActivity.class);
                                } else {
                                    intent.setClass(context, SubscribeMoreActivity.class);
                                }
                                context.startActivity(intent);
                            } else {
                                LoginUtils.invokeLogin(context);
                            }

                        } else {
                            NewsItemClickUtils.OpenItemNewsHandle(context, article.getType(), article, catalogItem);
                        }
                    }
                }
            }

        }
    }

    /**
     * 打开导航栏目
     *
     * @param context
     * @param catalog
     * @param showSecondNavigate
     * @param titleBarName
     */
    protected static void openNavigate(Context context, CatalogItem catalog, boolean showSecondNavigate, String titleBarName) {
        // NavigateActivity reads the extras "showSecondTag", "catalogs" and "title", so these keys
        // must match what it expects.
        Intent intent = new Intent();
        intent.setClass(context, NavigateActivity.class);
        intent.putExtra("showSecondTag", showSecondNavigate);
        intent.putExtra("catalogs", catalog);
        intent.putExtra("title", titleBarName);
        context.startActivity(intent);
    }


    /**
     * 处理表属性点击事件
     */
    public static void handleTableComponentClick(Context context, ComponentItem componentItem,
                                                 JSONObject data, String fragment, boolean isHandTrigger) {
        // Only data with a "navigate" object produces a broadcast; null data or data without it
        // does nothing.
        CatalogItem catalog = new CatalogItem();

        JSONObject jObject = null;
        if (data != null) {
            jObject = data.optJSONObject("navigate");
        }

        if (jObject != null) {
            catalog.setCatid(jObject.optString("id"));
            catalog.setCatalog_type(jObject.optString("category"));
            catalog.setCatalogStyle(jObject.optInt("style", 0));
            String title = jObject.optString("name", "");
            catalog.setCatname(title);
            Intent intent = new Intent();
            intent.putExtra("isHandTrigger", isHandTrigger);
            // The fragment string is used as the broadcast action, so only receivers registered
            // for that exact action get the catalog.
            intent.setAction(fragment);
            intent.putExtra("data", catalog);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }


    /**
     * 处理跳转其他应用
     *
     * @param context
     * @param item
     * @return
     */
    public static boolean handleJumpToOtherApplication(Context context, JSONObject item) {
        // Returns true only for an article of type OTHER_APP, after launching the installed
        // package by its Android scheme or, if none is installed, opening its download URI.
        try {
            ArticleItem article = ArticleItem.parse(item);
            if (article != null && article.getType() == NewsType.OTHER_APP) {

                String package_name = article.getAndroid_scheme();
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(package_name);
                if (intent != null) {
                    // 运行主界面
                    context.startActivity(intent);
                } else {
                    // 跳转到应用市场下载
                    Intent intent1 = new Intent();
                    intent1.setData(Uri.parse(article.getAndroid_download()));
                    intent1.setAction(Intent.ACTION_VIEW);
                    context.startActivity(intent1);
                }

                return true;
            }
        } catch (Exception ex) {
            // Any exception while parsing or launching is printed and yields false, so the caller
            // goes on with its normal routing.
            ex.printStackTrace();
        }
        return false;
    }

}
