/*
 * Extension functions on Context that read tab colors, text size and gap from resources and from
 * the app's tint color.
 */
package com.ixnevex.newsmodule.utils

import android.content.Context
import android.support.v4.content.ContextCompat
import com.ixnevex.model.utils.DefaultBgUtil
import com.ixnevex.newsmodule.R

fun Context.getTabLayoutStateColor(): Pair<Int?, Int?> =
        Pair(ContextCompat.getColor(this, R.color.tab_text_normal), DefaultBgUtil.getTintColor(this))

fun Context.getIndicatorLineColor(): Int = DefaultBgUtil.getTintColor(this)

fun Context.getTableIndicatorTextSize(): Float = resources.getDimension(R.dimen.tab_indicator_text_size)

/**
 * The gap is at least one pixel, even when the dimension resolves to 0.
 */
fun Context.getTableIndicatorGap(): Int = Math.max(1, resources.getDimensionPixelSize(R.dimen.tab_indicator_gap))
