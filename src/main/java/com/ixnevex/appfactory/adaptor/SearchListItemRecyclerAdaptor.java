/*
 * Shows search results as rows with the article title, the search keyword highlighted in it by
 * HTML font tags, the formatted publish date and a type label. The label text comes from a table,
 * built in the constructor, that maps article type codes to string resources. The label's styling
 * is chosen in order: a custom column list tag if one is present, then a tinted tag background for
 * types in NewsType.SpecialNewsTypeArr4Label, and otherwise a default border and colour. The
 * caller sets the public searchKeyWords field before rows are bound, and taps on the ll_bottom
 * view go to the inherited itemClickListener with the bound position.
 */
package com.ixnevex.appfactory.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.SearchNewsItem;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class SearchListItemRecyclerAdaptor extends BaseRecyclerAdapter<SearchNewsItem> {
    /**
     * Keys are article type codes. A type with no entry gets null from get, and setItemData then
     * hides the label.
     */
    SparseArray<String> NewsTypeLable = new SparseArray<String>();
    /**
     * This field is read on every bind. If it is left null, String.valueOf turns it into the text
     * "null", and that text is what gets highlighted.
     */
    public String searchKeyWords;
    private final Context mContext;

    public SearchListItemRecyclerAdaptor(Context context) {
        super(context);
        this.mContext = context;
        initTypeLabel();
    }

    protected void initTypeLabel() {
        NewsTypeLable.put(2, mContext.getResources().getString(R.string.newstype_label_groupimg));
        NewsTypeLable.put(3, mContext.getResources().getString(R.string.newstype_label_live));
        NewsTypeLable.put(5, mContext.getResources().getString(R.string.newstype_label_video));
        NewsTypeLable.put(8, mContext.getResources().getString(R.string.newstype_label_topic));
        NewsTypeLable.put(11, mContext.getResources().getString(R.string.newstype_label_audiovod));
        NewsTypeLable.put(10, mContext.getResources().getString(R.string.newstype_label_audiolive));
        NewsTypeLable.put(14, mContext.getResources().getString(R.string.drama_newsTypeLabel));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.adaptor_search_item, null);
        return new Holder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Holder holder1 = (Holder) holder;
        // The listener captures the position given at bind time. It is set only on ll_bottom, so
        // taps elsewhere in the row are not reported.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(position, false, SearchListItemRecyclerAdaptor.this);
                }
            }
        };
        holder1.ll_bottom.setOnClickListener(listener);
        holder1.setItemData(getItem(position));
    }

    class Holder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView newstype;
        private TextView publishDate;

        View ll_bottom, listDivider;

        public Holder(View itemView) {
            super(itemView);
            title = Utility.findViewById(itemView, R.id.title);
            newstype = Utility.findViewById(itemView, R.id.newstype);


            publishDate = Utility.findViewById(itemView, R.id.publishDate);
            ll_bottom = Utility.findViewById(itemView, R.id.ll_bottom);
        }
        public void setItemData(SearchNewsItem item) {
            String title_string = item.articleItem.getTitle();
            // Pattern.quote makes regex characters in the keyword literal, and (?i) ignores case.
            // For example, keyword "app" in the title "App store app" finds "App" and "app".
            Pattern pattern = Pattern.compile("(?i)" + Pattern.quote(String.valueOf(searchKeyWords)));//不区分大小写
            Matcher matcher = pattern.matcher(title_string);
            // The map keeps each distinct matched spelling once. Key and value are the same text,
            // and only the keys are used.
            Map<String, String> map = new HashMap<String, String>();
            while (matcher.find()) {
                String key = matcher.group();
                String value = matcher.group();
                map.put(key, value);
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                // String.replace is exact and case-sensitive, so every occurrence of each spelling
                // is wrapped: "App" and "app" are each replaced in their own pass.
                title_string = title_string.replace(key, replaceString(key));
            }
            // Html.fromHtml renders the font tags, and any markup already in the title is parsed
            // too.
            this.title.setText(Html.fromHtml(title_string));
            this.publishDate.setText(item.articleItem.getPublishdate_format());
            String tyleLable = NewsTypeLable.get(item.articleItem.getType());
            if (TextUtils.isEmpty(tyleLable)) {
                this.newstype.setVisibility(View.GONE);
            } else {
                this.newstype.setVisibility(View.VISIBLE);
                this.newstype.setText(tyleLable);
            }
            //自定义栏目标签取值问题
            if (setSpecialCustomMark(item.articleItem, newstype) == false) {
                // 设置其他频道Tag颜色
                if (!setNewsTagLabelBg(this.newstype, item.articleItem.getType())) {
                    // This fallback runs only when neither the custom list tag nor the
                    // special-type tint was applied. The visibility chosen above stays as it was.
                    newstype.setBackgroundResource(R.drawable.type_item_biankuang);
                    newstype.setTextColor(mContext.getResources().getColor(R.color.light_black_color));
                }
            }
        }
    }
    @NonNull
    private String replaceString(String keyString) {
        // This wraps the keyword in the server-configured colour. With colour "#FF0000" and
        // keyword "app", the result is <font color="#FF0000" font-size="16px">app</font>.
        return "<font color=\"" + AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor() + "\" font-size=\"16px\">" + keyString + "</font>";
    }

    /**
     * 设置未归并的新闻类型 labbel 颜色   兼容 视频直播和大图专题 等
     *
     * @return false 表示没有设置
     */
    public boolean setNewsTagLabelBg(@NotNull TextView newsTypeLabel, int newsType) {

        // Arrays.binarySearch needs SpecialNewsTypeArr4Label sorted ascending, and a negative
        // index means the type is not in the array.
        int index = Arrays.binarySearch(NewsType.SpecialNewsTypeArr4Label, newsType);
        if (index < 0 || newsTypeLabel == null) {
            return false;
        }
        String jx = newsTypeLabel.getResources().getString(R.string.language_jx);

        // When the device language code matches the language_jx resource, no tint is applied and
        // the caller falls back to the default border.
        if (Utility.checkLanguageCodeEquals(jx, newsTypeLabel.getContext())) {
            return false;
        }
        try {
            Drawable drawable = ContextCompat.getDrawable(newsTypeLabel.getContext(), R.drawable.newstag_bgshape);
            // Color.parseColor throws on a null or malformed tag colour. The catch then returns
            // false so the caller applies the default styling.
            int color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(newsTypeLabel.getContext()).getTag_color());
            drawable = Utility.tintDrawable(color, drawable);
            newsTypeLabel.setBackground(drawable);
            newsTypeLabel.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 设置特色栏目标签,来自与自定义栏目接口 listTag
     * listTag 为空或等于 default_tag 时不设置
     *
     * @return false表示没有设置
     */
    public final boolean setSpecialCustomMark(ArticleItem articleItem, TextView newsTypeLabel) {
        // The tag is applied only when non-empty and different from the default_tag string. As in
        // the method above, a missing or malformed tag colour is reported as not set.
        if (articleItem.getCustomColumns() != null && articleItem.getCustomColumns().getListTag() != null && !TextUtils.isEmpty(articleItem.getCustomColumns().getListTag())
                && !newsTypeLabel.getResources().getString(R.string.default_tag).equals(articleItem.getCustomColumns().getListTag())) {
            // The colour is parsed before any view change, so a failure leaves the label untouched
            // and lets setItemData try the type-based styling instead.
            int color;
            try {
                color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(newsTypeLabel.getContext()).getTag_color());
            } catch (Exception e) {
                return false;
            }
            // The label is made visible here because setItemData may have hidden it for a type
            // with no table entry. The list tag text then replaces the type label.
            newsTypeLabel.setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(newsTypeLabel.getContext(), R.drawable.newstag_bgshape);
            drawable = Utility.tintDrawable(color, drawable);
            newsTypeLabel.setBackground(drawable);
            newsTypeLabel.setTextColor(color);
            newsTypeLabel.setText(articleItem.getCustomColumns().getListTag());
            return true;
        }
        return false;
    }
}
