/*
 * A navigation entry that is parsed from JSON and can also travel between Android components.
 * Parcelling goes through fastjson: writeToParcel stores the whole object as one JSON string, and
 * CREATOR parses that string back. As a result, the public fields, including the nested TopBar and
 * NavBarBackground, are carried as JSON rather than field by field.
 */
package com.ixnevex.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.ixnevex.reslib.interfaces.ICatalogNav;
import com.ixnevex.reslib.model.NavBarBackground;
import com.ixnevex.reslib.model.TopBar;

public class Navigate implements Parcelable, ICatalogNav {
    public String id;
    public String name;
    public String sname;
    public String category;
    public int is_top_bar;
    public TopBar top_bar;
    public NavBarBackground top_background;
    public int special_effect;
    public String more_navigate_logo;
    /**
     * A value above zero makes haveSecondNavigate return true.
     */
    public int has_child;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    /**
     * Reads exactly the one string that writeToParcel wrote, so both sides must keep the same
     * format.
     */
    public static final Creator<Navigate> CREATOR = new Creator<Navigate>() {
        @Override
        public Navigate createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), Navigate.class);
        }

        @Override
        public Navigate[] newArray(int size) {
            return new Navigate[size];
        }
    };
}
