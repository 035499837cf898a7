/*
 * Singleton that fetches an ad for each navigation key and shows it in a dialog. getAfpData
 * requests the ad for a catalog's position id and posts the result as a sticky event tagged with
 * the key; a subscriber later passes it to showAdDialog. The set of shown keys lives only in
 * memory. getAfpData checks that set but never adds to it, so callers record a shown key with
 * addShowedNav.
 */
package com.ixnevex.model.eventbus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.ixnevex.appfactory.utils.AfpStaticsUtils;
import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.model.eventbus.event.AfpCatalogEventResult;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.reslib.util.AdApiUtils;
import com.pelrelia.admode.IAdResultItem;
import com.pelrelia.admode.ssp.bean.SSPAdModel;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

public class NavigateAdUtils {
    private static final NavigateAdUtils INSTANCE = new NavigateAdUtils();
    /**
     * Keys whose ad was already shown; the set is lost when the process ends.
     */
    private final Set<String> showedNavs = new HashSet<>();
    private String current;

    public static NavigateAdUtils getInstance() {
        return INSTANCE;
    }

    public void setCurrentNav(String navKey) {
        current = navKey;
    }

    public String getCurrent() {
        return current;
    }

    public boolean hasShowed(String navKey) {
        return showedNavs.contains(navKey);
    }

    public void addShowedNav(String navKey) {
        showedNavs.add(navKey);
    }

    public void getAfpData(CatalogItem catalog, final String navKey) {
        if (hasShowed(navKey))
            return;
        String positionId = catalog.getAfpAdCatalog().getPosition_id() + "";
        AdApiUtils.getAdApi().getImgAdData(AdApiUtils.parseSSPParam(positionId, AdApiUtils.SSP_ID))
                .enqueue(new AdApiUtils.SimpleAdCallBack<SSPAdModel>(SSPAdModel.class) {
                    @Override
                    protected void onResponse(SSPAdModel result) {
                        // Sticky posting keeps the latest result for subscribers that register
                        // after it arrives; a null result posts nothing.
                        if (result != null)
                            EventBus.getDefault().postSticky(new AfpCatalogEventResult(navKey, result));
                    }
                });
    }

    public void showAdDialog(final Activity activity, AfpCatalogEventResult result) {
        if (activity == null || activity.isFinishing())
            return;
        // Only the first ad result is shown, so the list must not be empty.
        final IAdResultItem ad = result.getData().getAdResults().get(0);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        GlideUtils.loadUrl(ad.getSrcUrl(), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and the click is counted before any jump; an empty jump URL
                // stops there.
                dialog.dismiss();
                AfpStaticsUtils.clickStatics(ad);
                if (TextUtils.isEmpty(ad.getClickJumpUrl()))
                    return;
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickJumpUrl())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Touching outside the image also closes the dialog, without counting a click.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
