package com.ixnevex.newsmodule.adaptor;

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
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.newsmodule.R;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Example of the news list rows: articles and a live programme list from the backend stand-in, each in the holder its kind calls for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h2700dp-mdpi")
public class NewsRows {

    static <T> List<T> fetch(BackendServer server, String path, Class<T> type) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JSON.parseObject(body).getJSONObject("data").getJSONArray("meta").toJavaList(type);
        }
    }

    /** Applies the backend's app config, as the app does after loading it. */
    static void applyConfig(BackendServer server, Context context) throws Exception {
        AppFactoryGlobalConfig.initServerConfig(new org.json.JSONObject(server.config().toJSONString()), false, context);
    }

    /** A plain list adapter that puts each article into the holder its type calls for. */
    static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<ArticleItem> items;
        final TopicNewsListItemStyleAdaptor topicAdaptor;

        RowAdapter(Context context, CatalogItem catalog, List<ArticleItem> items) {
            this.items = items;
            topicAdaptor = new TopicNewsListItemStyleAdaptor(context, catalog);
        }

        @Override
        public int getItemViewType(int position) {
            switch (items.get(position).getType()) {
                case 4:
                    return R.layout.news_list_default_style;
                case 8:
                    return topicAdaptor.getLayoutResID(items.get(position));
                case 5:
                    return R.layout.microlive_list_item;
                case 2:
                case 9:
                    return R.layout.recommend_bigimg_item;
                default:
                    return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layout) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layout == 0 ? R.layout.news_list_default_style : layout, parent, false);
            if (layout == 0) return new ImageTxtListViewDefaultStyleHolder(view);
            if (layout == R.layout.news_list_default_style) return new LinkNewsDefaultStyleHolderTag(view);
            if (layout == R.layout.microlive_list_item) return new MicroLiveHolder(view);
            if (layout == R.layout.recommend_bigimg_item) return new RecommentBigImgDefaultStyleHolder(view);
            view.setTag(new TopicNewsViewHolder(view));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ArticleItem item = items.get(position);
            ViewGroup root = (ViewGroup) holder.itemView;
            if (holder instanceof LinkNewsDefaultStyleHolderTag || holder instanceof ImageTxtListViewDefaultStyleHolder) {
                ((com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder) holder).setBaseNewsItemData(root, item, false, false);
            } else if (holder instanceof RecommentBigImgDefaultStyleHolder) {
                ((RecommentBigImgDefaultStyleHolder) holder).setItemViewData(item);
            } else if (holder instanceof MicroLiveHolder) {
                MicroLiveHolder live = (MicroLiveHolder) holder;
                int style = item.getCmsCustomStyle() == null ? 0 : item.getCmsCustomStyle().getType();
                live.cmsFieldStyleHolder.hide();
                live.baseImgTxtLayout.setVisibility(style == 0 ? View.VISIBLE : View.GONE);
                if (style == 1) {
                    live.cmsFieldStyleHolder.setCMSFieldStyle(item);
                } else if (style == 2) {
                    live.initBigStyleHolder();
                    live.microLiveBigImageStyleHolder.setCMSStyleItemData(item);
                } else {
                    live.initBaseStyleHolder();
                    live.defaultStyleHolder.setBaseNewsItemData((ViewGroup) live.baseImgTxtLayout, item, false, false);
                }
            } else {
                topicAdaptor.setViewHolderData(root, (TopicNewsViewHolder) root.getTag(), item);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return list;
    }

    @Test
    public void show() throws Exception {
        BackendServer server = AppRun.startBackend();
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            applyConfig(server, activity);
            CatalogItem catalog = new CatalogItem();
            catalog.setCatname("News");
            RecyclerView rows = list(activity, new RowAdapter(activity, catalog, fetch(server, "api/news/rows", ArticleItem.class)));
            NavLiveProgramListAdapter programAdapter = new NavLiveProgramListAdapter(activity);
            programAdapter.getData().addAll(fetch(server, "api/live/programs", ProgramListItem.class));
            LinearLayout page = new LinearLayout(activity);
            page.setOrientation(LinearLayout.VERTICAL);
            page.addView(rows, new LinearLayout.LayoutParams(-1, 0, 1));
            page.addView(list(activity, programAdapter), new LinearLayout.LayoutParams(-1, -2));
            activity.setContentView(page);
            for (int i = 0; i < 30; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (RecyclerView list : new RecyclerView[]{rows, (RecyclerView) page.getChildAt(1)}) {
                for (int i = 0; i < list.getChildCount(); i++) {
                    List<String> texts = new ArrayList<>();
                    AppRun.visibleTexts(list.getChildAt(i), texts);
                    System.out.println("row " + i + ": " + texts);
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(540, 2700, Bitmap.Config.ARGB_8888);
            page.draw(new Canvas(bitmap));
            File png = new File("target/news-rows.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
