/*
 * Binds program guide rows, each showing a name, a start time formatted as hours and minutes, and
 * a live flag. update picks a style from ProgramListItem.getItemState: live rows show the badge,
 * upcoming rows use a gray, and replay or no-state rows use a gray unless selected. The holders
 * read the adapter's chooseIndex directly, both to mark the selected row and to recolor live rows
 * once anything is chosen.
 */
package com.ixnevex.newsmodule.fragment.navlive

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixnevex.assembly.util.DateParse
import com.ixnevex.model.news.ProgramListItem
import com.ixnevex.model.news.ProgramListItem.GuideItemState
import com.ixnevex.model.utils.DefaultBgUtil
import com.ixnevex.newsmodule.R
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapterX

import java.text.SimpleDateFormat

class NavLiveProgramListAdapter(context: Context?) : BaseRecyclerAdapterX<ProgramListItem>(context) {

    /**
     * Selected row position, or -1 for none. It is compared with the position on bind, so changing
     * it shows only after rows are rebound.
     */
    var chooseIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.navlive_programitem, parent, false)
        return ProgramListHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ProgramListHolder) {
            val item = getItem(position)
            holder.update(item, chooseIndex == position)
        }
    }

    inner class ProgramListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val programNameTxt: TextView = itemView.findViewById(R.id.programNameTxt)
        val liveFlag: TextView = itemView.findViewById(R.id.liveFlag)
        val fuckTime: TextView = itemView.findViewById(R.id.fuckTime)
        /**
         * Badge drawable built once per holder from the tint color and shared by every live-row
         * bind of that holder.
         */
        private var liveFlagDrawable: Drawable = DefaultBgUtil.generateShapeDrawable(DefaultBgUtil.getTintColor(itemView.context), false, 1.0f)
        /**
         * One formatter per holder. A start time of 19:30 is shown as "19:30".
         */
        private val dateFormat = SimpleDateFormat("HH:mm")

        fun update(item: ProgramListItem, isSelected: Boolean) {
            val guideItemState = ProgramListItem.getItemState(item)
            // The !! throws if getItemState returns null. Any state not listed keeps the colors
            // and flag left by the holder's previous item.
            when (guideItemState!!) {
                GuideItemState.LIVE -> setIsLiveItemStyle()
                GuideItemState.COMING_SOON -> setIsUnPlayItemStyle()
                GuideItemState.REPLAY, GuideItemState.NONE -> setIsOldItemStyle(isSelected)
                else -> {
                }
            }
            programNameTxt.text = item.name
            // starttime is parsed with DateParse.mDateFormat and reformatted. A parse failure
            // throws ParseException out of the bind.
            fuckTime.text = dateFormat.format(DateParse.mDateFormat.parse(item.starttime))
        }


        /**
         * All three texts share one color, so the whole row shows a single state.
         */
        private fun setItemTxtColor(@ColorInt color: Int) {
            liveFlag.setTextColor(color)
            programNameTxt.setTextColor(color)
            fuckTime.setTextColor(color)
        }

        private fun setIsLiveItemStyle() {
            liveFlag.visibility = View.VISIBLE
            liveFlag.background = liveFlagDrawable
            var color = DefaultBgUtil.getTintColor(itemView.context)
            // Once any row is chosen, the live row drops the tint color, leaving the tint to mark
            // only the selected row.
            if (chooseIndex != -1) {
                color = ContextCompat.getColor(itemView.context, R.color.fucknavoldproamitemcolor)
            }
            setItemTxtColor(color)
        }

        private fun setIsOldItemStyle(isSelected: Boolean) {
            liveFlag.visibility = View.GONE
            var color = ContextCompat.getColor(itemView.context, R.color.fucknavoldproamitemcolor)
            // A selected replay or no-state row takes the tint instead of the default gray.
            if (isSelected) {
                color = DefaultBgUtil.getTintColor(itemView.context)
            }

            setItemTxtColor(color)
        }

        /**
         * Upcoming rows hide the flag and use their own gray whether or not they are selected.
         */
        private fun setIsUnPlayItemStyle() {
            liveFlag.visibility = View.GONE
            val color = ContextCompat.getColor(itemView.context, R.color.fucknavlivegray)
            setItemTxtColor(color)
        }
    }
}
