/*
 * Builds a page with two RecyclerViews: article rows bound through RowAdapter and live programmes
 * bound through NavLiveProgramListAdapter, both filled from the backend. It runs the main looper
 * so images and layout settle, prints the visible texts of each row and draws the page to a PNG.
 * RowAdapter turns each article's type into a view type, which is either a small code or a layout
 * id. It inflates the matching layout, picks the holder for it and binds the item with that
 * holder's own call. NewsRowsTest reuses fetch, applyConfig and RowAdapter to check single rows.
 */
package com.ixnevex.newsmodule.adaptor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.ixnevex.appfactory.AppRun;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.imgtxt.ImageTxtListViewDefaultStyleHolder;
import com.ixnevex.newsmodule.adaptor.link.LinkNewsDefaultStyleHolderTag;
import com.ixnevex.newsmodule.adaptor.microlive.MicroLiveHolder;
import com.ixnevex.newsmodule.adaptor.recommend.RecommentBigImgDefaultStyleHolder;
import com.ixnevex.newsmodule.adaptor.topic.TopicNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.topic.TopicNewsViewHolder;
import com.ixnevex.newsmodule.fragment.navlive.NavLiveProgramListAdapter;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Example of the news list rows: the stand-in's articles and live programmes, each in the holder its kind calls for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h2700dp-mdpi")
public class NewsRows {

    /**
     * Reads the whole response body as UTF-8, then converts the array at data.meta into a list of
     * the given type.
     */
    static <T> List<T> fetch(BackendServer server, String path, Class<T> type) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data").getJSONArray("meta").toJavaList(type);
        }
    }

    /** Applies the backend's app config as the app does. */
    static void applyConfig(BackendServer server, Context context) throws Exception {
        // The config is held as fastjson, so it is serialised and parsed again as an org.json
        // object for initServerConfig.
        AppFactoryGlobalConfig.initServerConfig(new org.json.JSONObject(server.config().toJSONString()), false, context);
    }

    /** A plain list adapter: the row layout and holder follow the article's type (a live item's CMS style 2 is the big image). */
    static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Kept as given and read at bind time, so a change made to an article before the next bind
         * shows in the row.
         */
        final List<ArticleItem> items;
        final TopicNewsListItemStyleAdaptor topicAdaptor;

        RowAdapter(Context context, CatalogItem catalog, List<ArticleItem> items) {
            this.items = items;
            // Created once per adapter for its catalog; it chooses the layout for type-8 rows and
            // binds them.
            topicAdaptor = new TopicNewsListItemStyleAdaptor(context, catalog);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 4 maps to 4, type 8 to the topic adaptor's layout id, MICRO_LIVE to the
            // micro-live layout, types 2 and 9 to the big-image layout, and anything else to 0.
            // For example, type 9 gives cms_bigimg_style and type 1 gives 0.
            int type = items.get(position).getType();
            return type == 4 ? 4 : type == 8 ? topicAdaptor.getLayoutResID(items.get(position))
                    : type == NewsType.MICRO_LIVE ? R.layout.microlive_list_item : type == 2 || type == 9 ? R.layout.cms_bigimg_style : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int kind) {
            // The codes 0 and 4 share the default row layout; any other kind is itself the layout
            // id to inflate.
            View view = LayoutInflater.from(parent.getContext()).inflate(kind < 5 ? R.layout.news_list_default_style : kind, parent, false);
            if (kind == 0) return new ImageTxtListViewDefaultStyleHolder(view);
            if (kind == 4) return new LinkNewsDefaultStyleHolderTag(view);
            if (kind == R.layout.microlive_list_item) return new MicroLiveHolder(view);
            if (kind == R.layout.cms_bigimg_style) return new RecommentBigImgDefaultStyleHolder(view);
            // Topic rows reach this point. Their TopicNewsViewHolder is kept in the view's tag,
            // where onBindViewHolder and the tests read it, and the returned holder is an empty
            // subclass because RecyclerView.ViewHolder is abstract.
            view.setTag(new TopicNewsViewHolder(view));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ArticleItem item = items.get(position);
            ViewGroup root = (ViewGroup) holder.itemView;
            // Holder classes are checked in this order, so a holder that is a
            // NewsListViewBaseStyleHolder gets the base bind call before any later branch is
            // tried.
            if (holder instanceof NewsListViewBaseStyleHolder) {
                ((NewsListViewBaseStyleHolder) holder).setBaseNewsItemData(root, item, false, false);
            } else if (holder instanceof RecommentBigImgDefaultStyleHolder) {
                ((RecommentBigImgDefaultStyleHolder) holder).setItemViewData(item);
            } else if (holder instanceof MicroLiveHolder) {
                MicroLiveHolder live = (MicroLiveHolder) holder;
                // A live row counts as big only when it has a CMS custom style of type 2. Then the
                // base image-text layout is hidden and the big-image holder is set up and bound;
                // otherwise the base layout shows and the default holder binds into it.
                boolean big = item.getCmsCustomStyle() != null && item.getCmsCustomStyle().getType() == 2;
                live.baseImgTxtLayout.setVisibility(big ? View.GONE : View.VISIBLE);
                if (big) {
                    live.initBigStyleHolder();
                    live.microLiveBigImageStyleHolder.setCMSStyleItemData(item);
                } else {
                    live.initBaseStyleHolder();
                    live.defaultStyleHolder.setBaseNewsItemData((ViewGroup) live.baseImgTxtLayout, item, false, false);
                }
            } else {
                // Only the anonymous topic holder reaches this branch; root's tag holds the
                // TopicNewsViewHolder set in onCreateViewHolder.
                topicAdaptor.setViewHolderData(root, (TopicNewsViewHolder) root.getTag(), item);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Test
    public void show() throws Exception {
        // The backend is started inside the test and stopped in the finally block, even when a
        // step fails.
        BackendServer server = AppRun.startBackend();
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            applyConfig(server, activity);
            NavLiveProgramListAdapter programs = new NavLiveProgramListAdapter(activity);
            // Programmes are added straight into the adapter's data list; no notify call follows,
            // since the list is not attached yet.
            programs.getData().addAll(fetch(server, "api/live/programs", ProgramListItem.class));
            RecyclerView.Adapter<?>[] adapters = {new RowAdapter(activity, new CatalogItem(), fetch(server, "api/news/rows", ArticleItem.class)), programs};
            LinearLayout page = new LinearLayout(activity);
            page.setOrientation(LinearLayout.VERTICAL);
            for (RecyclerView.Adapter<?> adapter : adapters) {
                RecyclerView list = new RecyclerView(activity);
                list.setLayoutManager(new LinearLayoutManager(activity));
                list.setAdapter(adapter);
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The article list gets height 0 with
                // weight 1, so it fills whatever the programme list, which wraps its content,
                // leaves over.
                page.addView(list, new LinearLayout.LayoutParams(-1, adapter == programs ? -2 : 0, adapter == programs ? 0 : 1));
            }
            activity.setContentView(page);
            // Thirty rounds of a 50 ms sleep followed by an idle give work on other threads about
            // 1.5 seconds to post its results to the main looper.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int l = 0; l < 2; l++) {
                RecyclerView list = (RecyclerView) page.getChildAt(l);
                for (int i = 0; i < list.getChildCount(); i++) {
                    List<String> texts = new ArrayList<>();
                    AppRun.visibleTexts(list.getChildAt(i), texts);
                    System.out.println("row " + i + ": " + texts);
                }
            }
            // The bitmap takes the page's laid-out size. The @Config qualifiers give a 540 by 2700
            // dp screen at mdpi, and NATIVE graphics mode makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            page.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the target directory has to exist
            // there.
            try (FileOutputStream out = new FileOutputStream("target/news-rows.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/news-rows.png");
        } finally {
            server.stop();
        }
    }
}
