/*
 * Describes one catalog entry and moves it between Android components as a Parcel. Most fields go
 * through fastjson as one string. navigate is kept out of the JSON in both directions and written
 * after that string as its own Parcelable, so writeToParcel and createFromParcel must keep the
 * same two-step order. getTitle serves the adapter-title interface by returning catname.
 */
package com.ixnevex.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.ixnevex.assembly.adapter.IAdapterTitle;
import com.ixnevex.reslib.enums.AfpAdCatalog;
import com.ixnevex.reslib.enums.Navigate;
import com.ixnevex.reslib.enums.StyleOther;

import java.util.List;

public class CatalogItem implements Parcelable, IAdapterTitle {
    private String catid;
    private String catname;
    private String catalog_type;
    private int catalogStyle;
    private StyleOther styleOther;
    private AfpAdCatalog afpAdCatalog;
    private List<Object> ambushArrayList;
    private Navigate navigate;

    public CatalogItem() {
    }

    public String getCatid() { return catid; }
    public void setCatid(String catid) { this.catid = catid; }
    public String getCatname() { return catname; }
    public void setCatname(String catname) { this.catname = catname; }
    public String getCatalog_type() { return catalog_type; }
    public void setCatalog_type(String catalog_type) { this.catalog_type = catalog_type; }
    public int getCatalogStyle() { return catalogStyle; }
    public void setCatalogStyle(int catalogStyle) { this.catalogStyle = catalogStyle; }
    public StyleOther getStyleOther() { return styleOther; }
    public void setStyleOther(StyleOther styleOther) { this.styleOther = styleOther; }
    public AfpAdCatalog getAfpAdCatalog() { return afpAdCatalog; }
    public void setAfpAdCatalog(AfpAdCatalog afpAdCatalog) { this.afpAdCatalog = afpAdCatalog; }
    public List<Object> getAmbushArrayList() { return ambushArrayList; }
    public void setAmbushArrayList(List<Object> ambushArrayList) { this.ambushArrayList = ambushArrayList; }
    /**
     * Hidden from toJSONString, and parseObject ignores the setter below, so within this class
     * navigate is carried only by the parcel code.
     */
    @JSONField(serialize = false)
    public Navigate getNavigate() { return navigate; }
    @JSONField(deserialize = false)
    public void setNavigate(Navigate navigate) { this.navigate = navigate; }

    /**
     * Excluded from serialization so that the JSON form has no title key duplicating catname.
     */
    @Override
    @JSONField(serialize = false)
    public String getTitle() {
        return catname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
        // Written after the JSON string; a null navigate is written as null and reads back as
        // null.
        dest.writeParcelable(navigate, flags);
    }

    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel in) {
            CatalogItem item = JSON.parseObject(in.readString(), CatalogItem.class);
            // Navigate's class loader lets readParcelable locate its CREATOR.
            item.navigate = in.readParcelable(Navigate.class.getClassLoader());
            return item;
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };
}
