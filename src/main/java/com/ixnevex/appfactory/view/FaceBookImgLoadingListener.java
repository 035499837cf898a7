/*
 * Callbacks for FaceBookImage loads: one on success, one on failure.
 */
package com.ixnevex.appfactory.view;

public interface FaceBookImgLoadingListener {
    void onComplete();

    void loadFailed();
}
