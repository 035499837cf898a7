package com.ixnevex.newsmodule.fragment.baoliao.model.list;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaoNiaoMedia {
    public boolean isVideo;
    public String img;

    public BaoNiaoMedia(boolean isVideo, String img) {
        this.isVideo = isVideo;
        this.img = img;
    }

    /**
     * Videos come first, then images, so a grid position minus the video count is the image index.
     * A video entry that is not JSON keeps an empty poster.
     */
    public static List<BaoNiaoMedia> parseBaoLiaoMediaList(BaoNiaoListItem item) {
        List<BaoNiaoMedia> list = new ArrayList<>();
        if (item.getVideo() != null) {
            for (String video : item.getVideo()) {
                String poster = "";
                try {
                    poster = new JSONObject(video).optString("poster");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(new BaoNiaoMedia(true, poster));
            }
        }
        if (item.getImage() != null) {
            for (String image : item.getImage()) {
                list.add(new BaoNiaoMedia(false, image));
            }
        }
        return list;
    }
}
