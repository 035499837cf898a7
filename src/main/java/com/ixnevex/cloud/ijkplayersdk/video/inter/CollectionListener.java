/*
 * Receives collect button clicks from VideoPlayer along with two drawable resource ids.
 */
package com.ixnevex.cloud.ijkplayersdk.video.inter;

import android.view.View;

public interface CollectionListener {
    void onClick(View v, int DidNor, int DidPre);
}
