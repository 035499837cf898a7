/*
 * Shows the guide images listed in the server config as swipeable full-bleed pages, with a start
 * button shown only on the last page. Pressing start records in shared preferences that the guide
 * was seen, opens the home activity chosen by HomePageEntrance and closes the guide.
 * compareGuideImage tells whether a cached and a server image list hold the same urls in the same
 * order.
 */
package com.ixnevex.appfactory.activity.home;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.ixnevex.appfactory.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.shared.AppSharePreference;
import com.ixnevex.reslib.util.HomePageEntrance;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class GuideActivity extends AppCompatActivity {

    /**
     * Parses both JSON texts as string lists and compares them with List.equals, so order matters:
     * ["a","b"] against ["b","a"] gives false. Any exception during parsing or comparing also
     * gives false.
     */
    public static boolean compareGuideImage(String cacheGuideJson, String serverGuideJson) {
        try {
            return JSON.parseArray(cacheGuideJson, String.class).equals(JSON.parseArray(serverGuideJson, String.class));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        final List<String> images = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img();
        final View start = findViewById(R.id.guide_start);
        ViewPager pager = findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own ImageView, so the view and its key object are the same
                // instance.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(images.get(position), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With 3 images the start button is visible only at position 2.
                start.setVisibility(position == images.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // Sets the state before any swipe happens. With zero or one image the start button is
        // visible at once, because there is no later page to reach.
        start.setVisibility(images.size() <= 1 ? View.VISIBLE : View.GONE);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the home activity starts, so the guide is already
                // recorded as seen when home opens.
                AppSharePreference.saveData(NativeDataSaveKey.GuideImageLooked, Collections.singletonMap(NativeDataSaveKey.GuideImageLooked, true), GuideActivity.this);
                startActivity(HomePageEntrance.getHomeActivity(GuideActivity.this));
                finish();
            }
        });
    }
}
