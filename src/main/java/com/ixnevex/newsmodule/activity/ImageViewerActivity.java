/*
 * onCreate parses the item's image text into images, which both the pager adapter and showInfo
 * read, and info is the caption view updated on each page change. The adapter creates one
 * ImageView per page and removes it when the pager discards that page.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The image viewer for a photo set: an ArticleItem ("data") whose image is a JSON array of {info, src}, one image a
 * page with its caption, opened at "index".
 */
public class ImageViewerActivity extends BaseBackActivity {
    private JSONArray images = new JSONArray();
    private TextView info;

    @Override
    public int getLayoutResID() {
        return R.layout.image_viewer_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArticleItem item = getIntent().getParcelableExtra("data");
        setTitle(item.getTitle());
        try {
            // If the text is not a JSON array, images stays empty, so the pager has no pages and
            // no caption is set.
            images = new JSONArray(item.getImage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        info = findViewById(R.id.imageViewerInfo);
        ViewPager pager = findViewById(R.id.imageViewerPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so an identity match is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                GlideUtils.loadUrl(images.optJSONObject(position).optString("src"), image);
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
                showInfo(position);
            }
        });
        // Jumps without animation. The pager clamps an out-of-range index, so the caption below
        // reads the pager's position rather than the extra.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0), false);
        // Called directly because no page-change callback fires when the opening page is already
        // 0.
        showInfo(pager.getCurrentItem());
    }

    private void showInfo(int position) {
        // Guards against an empty array. With 5 images at position 2, the caption is formatted
        // with 3, 5 and that image's info text.
        if (position < images.length()) {
            info.setText(getString(R.string.image_viewer_info, position + 1, images.length(), images.optJSONObject(position).optString("info")));
        }
    }
}
