/*
 * Sets a TextView to an article's title. For items marked paid, it draws a label before the title
 * as a rounded badge in the app's tint colour. payTips builds the text and attaches PayLabelSpan
 * to the label characters, and the span measures and paints the badge in place of the plain
 * glyphs.
 */
package com.ixnevex.model.news

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.widget.TextView
import com.ixnevex.model.utils.DefaultBgUtil

fun payTips(textView: TextView, label: CharSequence, item: ArticleItem, textSizePx: Int, bgRadiusPx: Int) {
    val title = item.title ?: ""
    // A null title becomes empty. The badge is skipped unless isPay is exactly 1 and the label has
    // characters.
    if (item.isPay != 1 || label.isEmpty()) {
        textView.text = title
        return
    }
    val text = SpannableStringBuilder(label).append(' ').append(title)
    val span = PayLabelSpan(DefaultBgUtil.getTintColor(textView.context), textSizePx.toFloat(), bgRadiusPx.toFloat())
    text.setSpan(span, 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    textView.text = text
}

private class PayLabelSpan(val color: Int, val labelSize: Float, val radius: Float) : ReplacementSpan() {
    /**
     * Padding is one third of the label size. With labelSize 36 the padding is 12, so the badge is
     * the text width plus 24 and the reserved width is the text width plus 36, leaving 12 px
     * before the space.
     */
    private val padding = labelSize / 3

    /**
     * Copies the given paint, so changing size and colour here leaves the TextView's own paint
     * untouched.
     */
    private fun labelPaint(paint: Paint) = Paint(paint).apply { textSize = labelSize }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (labelPaint(paint).measureText(text, start, end) + 3 * padding).toInt()

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val p = labelPaint(paint)
        val metrics = p.fontMetrics
        val centerY = (top + bottom) / 2f
        val halfHeight = (metrics.descent - metrics.ascent + padding) / 2
        val rect = RectF(x, centerY - halfHeight, x + p.measureText(text, start, end) + 2 * padding, centerY + halfHeight)
        p.color = color
        canvas.drawRoundRect(rect, radius, radius, p)
        p.color = Color.WHITE
        canvas.drawText(text ?: "", start, end, x + padding, centerY - (metrics.ascent + metrics.descent) / 2, p)
    }
}
