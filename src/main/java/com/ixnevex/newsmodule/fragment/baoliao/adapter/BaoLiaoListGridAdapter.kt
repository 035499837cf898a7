/*
 * Shows media thumbnails in a grid. Each bind shows or hides the video marker and loads the image
 * through GlideUtils, with a default drawable as placeholder. It also registers a pre-draw
 * listener. Before the next draw, that listener sizes the image to one column of the parent
 * RecyclerView's width using spancount, then removes itself.
 */
package com.ixnevex.newsmodule.fragment.baoliao.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import com.ixnevex.assembly.util.GlideUtils
import com.ixnevex.newsmodule.R
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.ixnevex.newsmodule.fragment.baoliao.model.list.BaoNiaoMedia
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig

class BaoLiaoListGridAdapter(context: Context) : BaseRecyclerAdapterX<BaoNiaoMedia>(context) {
    /**
     * Column count that onPreDraw splits the parent width into; a value of zero would make that
     * integer division throw.
     */
    var spancount = 3
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.baoniao_list_inner_recycerview_item, parent, false)
        return BaoLiaoGridItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is BaoLiaoGridItemHolder) {
            val item = getItem(position)
            holder.setItemData(item)
        }
    }

    inner class BaoLiaoGridItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ViewTreeObserver.OnPreDrawListener {
        var baoniaotupian: ImageView
        var baoniaovideoicon: View
        /**
         * Fetched once per holder and reused as the placeholder on every bind.
         */
        private val defaultLoading: Drawable

        init {
            defaultLoading = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
            baoniaotupian = itemView.findViewById(R.id.baoniaotupian)
            baoniaovideoicon = itemView.findViewById(R.id.baoniaovideoicon)
        }

        fun setItemData(baoNiaoMedia: BaoNiaoMedia) {
            // Added on each bind and removed after the next pre-draw, so the size is worked out
            // again when a recycled holder is rebound.
            baoniaovideoicon.viewTreeObserver.addOnPreDrawListener(this);
            val isVideo = baoNiaoMedia.isVideo
            baoniaovideoicon.visibility = if (isVideo) View.VISIBLE else View.GONE //视频用来判断这个值把
            val url = baoNiaoMedia.img
            GlideUtils.loadUrl(url, baoniaotupian, null, defaultLoading)
        }

        override fun onPreDraw(): Boolean {

            // If the item view is not yet in a RecyclerView, sizing is skipped, but the listener
            // still removes itself below.
            if (itemView.parent is RecyclerView) {
                val parentWidth = (itemView.parent as RecyclerView).measuredWidth
                // Example: a 1080 px parent, a 15 px dime_five and 3 columns give (1080 − 30) / 3
                // = 350 px per column.
                val width = (parentWidth - itemView.resources.getDimensionPixelSize(R.dimen.dime_five) * (spancount - 1)) / spancount
                // Height keeps a fixed width-to-height ratio of 1.3317757: 350 px wide gives 262
                // px high after truncation.
                val height = (width / 1.3317757f).toInt()
                baoniaotupian.layoutParams.width = width
                baoniaotupian.layoutParams.height = height
                val layoutParams = baoniaotupian.layoutParams
                baoniaotupian.setMinimumWidth(width)
                baoniaotupian.setMinimumHeight(height)
                baoniaotupian.requestLayout()
            }

            // Removal is unconditional, so the listener runs once per bind; returning true lets
            // this frame draw.
            baoniaovideoicon.viewTreeObserver.removeOnPreDrawListener(this)
            return true
        }
    }
}
