/*
 * Renders Feed items as text rows in a RecyclerView, with ListAdapter and FeedDiffCallback working
 * out list updates. Each row is an AppCompatTextView built in code. Its size and typeface come
 * from the mutable fontSize and fontName fields. Binding applies both again, so a recycled row
 * picks up changes made before it is rebound.
 */
package com.sybetra.android.ui.player

import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sybetra.android.R
import com.sybetra.android.data.model.Feed
import com.sybetra.android.util.Log

class FeedAdapter() : ListAdapter<Feed, RecyclerView.ViewHolder>(FeedDiffCallback()) {

    var fontSize: Float = 25f
    var fontName: String? = null

    /**
     * Maps fontName values to bundled font resources; a null or unlisted name leaves the typeface
     * unchanged.
     */
    val fontMap = mapOf(
        "mplus_bold" to R.font.mplus_bold,
        "arial" to R.font.arial,
        "chunk_five" to R.font.chunk_five,
        "courier" to R.font.courier,
        "helvetica" to R.font.helvetica,
        "open_sans" to R.font.open_sans,
        "times_new_roman" to R.font.times_new_roman,
        "verdana" to R.font.verdana
    )

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        Log.d("FEED", "create view holder")
        val view = AppCompatTextView(parent.context)
        view.setTextSize(COMPLEX_UNIT_DIP, fontSize)

        fontMap[fontName]?.let {
            view.typeface = ResourcesCompat.getFont(view.context, it)
        }
        // Padding is in raw pixels while text size is in dip, so 25f gives a 25 px gap; set only
        // here, so recycled rows keep it after fontSize changes.
        view.setPadding(0, 0, 0, fontSize.toInt())
        return FeedViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FeedViewHolder).bind(getItem(position))
        holder.feedView.apply {
            setTextSize(COMPLEX_UNIT_DIP, fontSize)

            fontMap[fontName]?.let {
                typeface = ResourcesCompat.getFont(context, it)
            }
        }
    }
}
