/*
 * Callback that receives the adapter position of a tapped item, as BaoLiaoDetailAdapter reports
 * it.
 */
package com.ixnevex.newsmodule.fragment.baoliao;

public interface OnItemClickListener {
    void onClick(int position);
}
