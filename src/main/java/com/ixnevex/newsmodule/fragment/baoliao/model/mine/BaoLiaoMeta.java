/*
 * Parcelable model of one entry: ids, status, text fields, author, counts, logo fields and string
 * lists of videos and images. A Parcel carries no field names, so the Parcel constructor and
 * writeToParcel must handle the same fields in the same order and with the same types. CREATOR is
 * how Android rebuilds instances from a Parcel.
 */
package com.ixnevex.newsmodule.fragment.baoliao.model.mine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BaoLiaoMeta implements Parcelable {
    private long id;
    private int status;
    private String title;
    private String content;
    private String nickName;
    private String avatar;
    private String catalogName;
    private String addTime_format;
    private String location;
    private String replyContent;
    private int commentCount;
    private int favorCount;
    private String logo;
    private int logo_type;
    /**
     * BaoNiaoMedia.parseBaoLiaoMediaList reads each entry as a JSON object and uses only its
     * poster field.
     */
    private List<String> video;
    /**
     * BaoNiaoMedia.parseBaoLiaoMediaList uses these entries directly as image strings and places
     * them after all video entries.
     */
    private List<String> image;

    /**
     * Leaves every field at its default, 0 or null, until setters fill it.
     */
    public BaoLiaoMeta() {
    }

    /**
     * Reads in writeToParcel's order: long id, int status, eight strings, two int counts, the logo
     * string, int logo_type, then the two string lists. A new field needs its read and its write
     * at the same position in both methods.
     */
    protected BaoLiaoMeta(Parcel in) {
        id = in.readLong();
        status = in.readInt();
        title = in.readString();
        content = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        catalogName = in.readString();
        addTime_format = in.readString();
        location = in.readString();
        replyContent = in.readString();
        commentCount = in.readInt();
        favorCount = in.readInt();
        logo = in.readString();
        logo_type = in.readInt();
        // createStringArrayList returns null when writeStringList was given null, so a null list
        // comes back as null, not as an empty list.
        video = in.createStringArrayList();
        image = in.createStringArrayList();
    }

    /**
     * flags is never read, so every field is written the same way in every case.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(status);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(catalogName);
        dest.writeString(addTime_format);
        dest.writeString(location);
        dest.writeString(replyContent);
        dest.writeInt(commentCount);
        dest.writeInt(favorCount);
        dest.writeString(logo);
        dest.writeInt(logo_type);
        dest.writeStringList(video);
        dest.writeStringList(image);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this static field by name when unparcelling, and newArray sizes arrays for
     * typed-array reads.
     */
    public static final Creator<BaoLiaoMeta> CREATOR = new Creator<BaoLiaoMeta>() {
        @Override
        public BaoLiaoMeta createFromParcel(Parcel in) {
            return new BaoLiaoMeta(in);
        }

        @Override
        public BaoLiaoMeta[] newArray(int size) {
            return new BaoLiaoMeta[size];
        }
    };

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getCatalogName() { return catalogName; }
    public void setCatalogName(String catalogName) { this.catalogName = catalogName; }
    public String getAddTime_format() { return addTime_format; }
    public void setAddTime_format(String addTime_format) { this.addTime_format = addTime_format; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getReplyContent() { return replyContent; }
    public void setReplyContent(String replyContent) { this.replyContent = replyContent; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
    public int getFavorCount() { return favorCount; }
    public void setFavorCount(int favorCount) { this.favorCount = favorCount; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public int getLogo_type() { return logo_type; }
    public void setLogo_type(int logo_type) { this.logo_type = logo_type; }
    public List<String> getVideo() { return video; }
    public void setVideo(List<String> video) { this.video = video; }
    public List<String> getImage() { return image; }
    public void setImage(List<String> image) { this.image = image; }
}
