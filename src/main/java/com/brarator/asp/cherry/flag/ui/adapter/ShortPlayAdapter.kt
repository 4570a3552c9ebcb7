/*
 * RecyclerView adapter for short-play entries, backed by a nullable list given at construction.
 * onCreateViewHolder inflates item_short_play, and ViewHolder looks up its views once.
 * onBindViewHolder fills the source, date, like count, copy text and cover image, and records the
 * bound position on the holder. onViewDetachedFromWindow reads that stored position to look up the
 * item again.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.ShortVideoEntity
import com.brarator.asp.cherry.flag.ui.view.TikTokView

class ShortPlayAdapter(
    mContext: Context,
    list: MutableList<ShortVideoEntity>?
) : RecyclerView.Adapter<ShortPlayAdapter.ViewHolder>() {

    private var mContext: Context? = mContext
    private var mList: MutableList<ShortVideoEntity>? = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_short_play, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list reports zero items, so onBindViewHolder is never called with a null list.
        return if (mList != null) mList!!.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Saved so the detach callback can find this row's item without a position argument.
        holder.mPosition = position
        val item: ShortVideoEntity? = mList?.get(position)
        holder.mName.text = item?.source
        holder.mTime.text = item?.publishDate
        // If item is null, the safe call yields null and toString() shows the text "null".
        holder.mTvNum.text = item?.praises.toString()
        holder.mDescription.text = item?.videoCopywriting

        // The cover is loaded only when a context is held. Glide ties the request to that context.
        if (mContext != null) {
            Glide.with(mContext!!)
                .load(item?.coverImage)
                .into(holder.mHeadView)
        }

    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val item = mList?.get(holder.mPosition)
    }

    /**
     * Finds every child view once per inflated row, so later binds do not repeat the findViewById
     * calls.
     */
    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mHeadView: ImageView
        val mName: TextView
        val mTime: TextView
        val mDescription: TextView
        val mTvNum: TextView
        val mIjkVideo: TikTokView
        /**
         * Overwritten on each bind. It holds the adapter position last bound to this holder.
         */
        var mPosition: Int = 0
        val mPlayerContainer: FrameLayout

        init {
            mHeadView = itemView.findViewById(R.id.riv_img)
            mName = itemView.findViewById(R.id.tv_name)
            mTime = itemView.findViewById(R.id.tv_time)
            mDescription = itemView.findViewById(R.id.tv_descrip)
            mTvNum = itemView.findViewById(R.id.tv_num)
            mIjkVideo = itemView.findViewById(R.id.tiktok_View)
            mPlayerContainer = itemView.findViewById(R.id.container)
            // Stores the holder in the row's tag, so code that has only the itemView can get the
            // holder back.
            itemView.tag = this
        }
    }


}
