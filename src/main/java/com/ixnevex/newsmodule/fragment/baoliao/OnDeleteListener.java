/*
 * Single-method callback with no arguments, used to report a delete.
 */
package com.ixnevex.newsmodule.fragment.baoliao;

public interface OnDeleteListener {
    void onDelete();
}
