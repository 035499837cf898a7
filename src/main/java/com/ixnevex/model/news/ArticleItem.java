/*
 * Holds one article entry built from a server JSON object. parse passes the object's text to
 * fastjson, which fills the fields through the setters, then keeps the source JSONObject in
 * orginDataObject. To cross an Android Parcel, the item writes two strings: the fastjson form of
 * the bean and the raw source text. CREATOR reads them back in that same order. The special list
 * and the CmsCustomStyle and CustomColumns objects travel inside the fastjson string.
 */
package com.ixnevex.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class ArticleItem implements Parcelable {
    private long id;
    private int type;
    private String title;
    private String content;
    private String url;
    private String logo;
    private String summary;
    private String image;
    private String publishdate_format;
    private int commentCount;
    private String isComment;
    private long interactionCount;
    private long hitCount;
    private String referName;
    private String sourceImage;
    private int isSupport;
    private int supportCount;
    /**
     * payTips treats exactly 1 as paid and only then draws its label; any other value shows the
     * bare title.
     */
    private int isPay;
    private boolean linkNews;
    private int fromComponent;
    private String android_scheme;
    private String android_download;
    /**
     * Items in this list are built by fastjson alone, so their orginDataObject stays null; only
     * the top-level item returned by parse gets one.
     */
    private List<ArticleItem> special;
    private CmsCustomStyle cmsCustomStyle;
    private CustomColumns customColumns;
    public ShowSwitch mShowSwitch;
    /**
     * Excluded from fastjson in both directions, so the raw object never enters the bean's JSON
     * form and is never filled from it; writeToParcel carries it as a separate string.
     */
    @JSONField(serialize = false, deserialize = false)
    public JSONObject orginDataObject;

    /**
     * JSON.parseObject creates items through this constructor before it fills their fields.
     */
    public ArticleItem() {
    }

    public static ArticleItem parse(JSONObject json) {
        // Converts the org.json object to text so fastjson can bind it, which means json must not
        // be null. Keys with no matching property are left out of the bean but remain in
        // orginDataObject.
        ArticleItem item = JSON.parseObject(json.toString(), ArticleItem.class);
        item.orginDataObject = json;
        return item;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getPublishdate_format() { return publishdate_format; }
    public void setPublishdate_format(String publishdate_format) { this.publishdate_format = publishdate_format; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
    public String getIsComment() { return isComment; }
    public void setIsComment(String isComment) { this.isComment = isComment; }
    public long getInteractionCount() { return interactionCount; }
    public void setInteractionCount(long interactionCount) { this.interactionCount = interactionCount; }
    public long getHitCount() { return hitCount; }
    public void setHitCount(long hitCount) { this.hitCount = hitCount; }
    public String getReferName() { return referName; }
    public void setReferName(String referName) { this.referName = referName; }
    public String getSourceImage() { return sourceImage; }
    public void setSourceImage(String sourceImage) { this.sourceImage = sourceImage; }
    public int getIsSupport() { return isSupport; }
    public void setIsSupport(int isSupport) { this.isSupport = isSupport; }
    public int getSupportCount() { return supportCount; }
    public void setSupportCount(int supportCount) { this.supportCount = supportCount; }
    public int getIsPay() { return isPay; }
    public void setIsPay(int isPay) { this.isPay = isPay; }
    public boolean isLinkNews() { return linkNews; }
    public void setLinkNews(boolean linkNews) { this.linkNews = linkNews; }
    public int getFromComponent() { return fromComponent; }
    public void setFromComponent(int fromComponent) { this.fromComponent = fromComponent; }
    public String getAndroid_scheme() { return android_scheme; }
    public void setAndroid_scheme(String android_scheme) { this.android_scheme = android_scheme; }
    public String getAndroid_download() { return android_download; }
    public void setAndroid_download(String android_download) { this.android_download = android_download; }
    public List<ArticleItem> getSpecial() { return special; }
    public void setSpecial(List<ArticleItem> special) { this.special = special; }
    public CmsCustomStyle getCmsCustomStyle() { return cmsCustomStyle; }
    public void setCmsCustomStyle(CmsCustomStyle cmsCustomStyle) { this.cmsCustomStyle = cmsCustomStyle; }
    public CustomColumns getCustomColumns() { return customColumns; }
    public void setCustomColumns(CustomColumns customColumns) { this.customColumns = customColumns; }

    /**
     * Plain holder of five display flags, each false unless something sets it.
     */
    public static class ShowSwitch {
        public boolean allowShowComment;
        public boolean allowShowInteractionCount;
        public boolean allowShowSource;
        public boolean allowShowPublishDate;
        public boolean allowShowHitCount;
    }

    /**
     * Nested style block bound by fastjson from the item's JSON, holding a type code and a list of
     * image paths.
     */
    public static class CmsCustomStyle {
        private int type;
        private List<String> imgPath;

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public List<String> getImgPath() { return imgPath; }
        public void setImgPath(List<String> imgPath) { this.imgPath = imgPath; }
    }

    public static class CustomColumns {
        private String listTag;

        public String getListTag() { return listTag; }
        public void setListTag(String listTag) { this.listTag = listTag; }
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: first the bean's fastjson text, then the raw source text or null.
        // createFromParcel reads them back in the same order.
        dest.writeString(JSON.toJSONString(this));
        dest.writeString(orginDataObject == null ? null : orginDataObject.toString());
    }

    public static final Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel in) {
            // Rebuilds the fields from the first string without calling parse, so orginDataObject
            // is set only from the second string below.
            ArticleItem item = JSON.parseObject(in.readString(), ArticleItem.class);
            String raw = in.readString();
            // A null second string means the item had no source object, as for one built with the
            // constructor and setters. If the text fails to parse, the error is printed and
            // orginDataObject stays null.
            if (raw != null) {
                try {
                    item.orginDataObject = new JSONObject(raw);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return item;
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };
}
