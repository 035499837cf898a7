// Stand-in for PictureSelector (com.luck.picture.lib): opens the system's picker for images or videos from a fragment
// and turns the picker's answer into LocalMedia files.
package com.luck.picture.lib;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static PictureSelectionModel sLastRequest;
    private final Fragment mFragment;

    private PictureSelector(Fragment fragment) {
        mFragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mFragment, mimeType);
    }

    static void setLastRequest(PictureSelectionModel request) {
        sLastRequest = request;
    }

    /** The media picked for the latest request: what it was opened with, then the new picks, up to its limit. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return sLastRequest == null ? new ArrayList<>() : sLastRequest.toMedia(uris);
    }
}
