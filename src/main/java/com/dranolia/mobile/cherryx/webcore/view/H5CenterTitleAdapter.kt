/*
 * Binds H5TitlePopItem entries to popup rows in a RecyclerView, each row showing a title, an
 * optional icon and a check mark. The entry whose title equals currCheckTitle is drawn in its
 * select color with a visible, tinted check image, while the other entries use their normal color
 * and hide the check. An icon string starting with "http" is fetched through a registered
 * WebCoreCherryService on the io scheduler and applied on the main thread; any other icon string
 * is decoded as Base64 in place. Clicking a row goes to the title bar's H5TitlePopItemClick for
 * that entry.
 */
package com.dranolia.mobile.cherryx.webcore.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import com.dranolia.mobile.cherryx.webcore.R
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService
import com.dranolia.mobile.cherryx.webcore.util.H5ImageUtil
import com.dranolia.mobile.cherryx.webcore.util.H5Wrapper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONException

/**
 * 颜色值为空时返回黑色，避免空值解析异常
 */
fun String?.safeParseColor(): Int {
    // Null or empty strings give black. Any other value goes to Color.parseColor, which throws
    // IllegalArgumentException for a string it cannot parse; onBindViewHolder catches that
    // exception.
    if (TextUtils.isEmpty(this)) {
        return Color.BLACK
    }
    return Color.parseColor(this)
}

class H5CenterTitleAdapter(
    val context: Context,
    var currCheckTitle: String,
    val h5TitleBar: H5TitleBar,
    var mList: List<H5TitlePopItem>,
) :
    RecyclerView.Adapter<H5CenterTitleAdapter.RecyclerHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.h5_center_title_pop_item, parent, false)
        return RecyclerHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        try {
            val hm = mList[position]
            val icon = hm.icon
            val clickAction = hm.clickAction
            // The selection is matched by title text, so two entries with the same title would
            // both show as checked.
            val isCheckItem = hm.title == currCheckTitle
            holder.title.text = hm.title
            if (isCheckItem) {
                var selectColor = hm.selectColor.safeParseColor()
                holder.title.setTextColor(selectColor)
                holder.checkImage.visibility = View.VISIBLE
                // Tints the drawable already set on the check image with the select color. If the
                // image has no drawable, nothing is tinted.
                var checkBitmap = holder.checkImage.drawable
                checkBitmap?.let {
                    DrawableCompat.setTint(it, selectColor)
                    holder.checkImage.setImageDrawable(it)
                }

            } else {
                var color = hm.color.safeParseColor()
                holder.title.setTextColor(color)
                holder.checkImage.visibility = View.GONE
            }
            // Records which entry this holder is bound to. The async callback compares this tag by
            // identity, so a recycled holder never receives an icon meant for an earlier entry.
            holder.icon.tag = hm
            if (!TextUtils.isEmpty(icon)) {
                //显示图片
                holder.icon.visibility = View.VISIBLE
                // Clears any icon left over from a previous binding while the new one loads.
                holder.icon.setImageDrawable(null)
                if (icon!!.startsWith("http")) {
                    // If no service is registered, nothing is loaded and the icon stays
                    // empty.
                    val webCoreService: WebCoreCherryService? =
                        H5Wrapper.findServiceByInterface(WebCoreCherryService::class.java.name) as WebCoreCherryService?
                    webCoreService?.let { service ->
                        Observable.just(icon)
                            .subscribeOn(Schedulers.io())
                            .map {
                                // A null from syncGet, or a null bitmap from decodeByteArray, ends
                                // the stream in the error callback. The icon then stays blank.
                                val imageBytes: ByteArray = service.syncGet(it)!!
                                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // Applies the bitmap only while the holder is still bound to the
                                // same entry.
                                it?.takeIf { holder.icon.tag === hm }?.let { bitmap ->
                                    val bitmapDrawable: Drawable =
                                        BitmapDrawable(context.resources, bitmap)
                                    // Uses the checked state captured at bind time.
                                    if (isCheckItem) {
                                        DrawableCompat.setTint(
                                                bitmapDrawable,
                                                hm.selectColor.safeParseColor())
                                    }
                                    holder.icon.setImageDrawable(bitmapDrawable)
                                }
                            }, {
                                it.printStackTrace()
                            })
                    }

                } else {
                    // Base64 icons decode synchronously on the calling thread; a null bitmap
                    // leaves the icon empty.
                    val bitmap = H5ImageUtil.base64ToBitmap(icon)
                    bitmap?.let {
                        val bitmapDrawable: Drawable = BitmapDrawable(context.resources, bitmap)
                        if (isCheckItem) {
                            DrawableCompat.setTint(
                                    bitmapDrawable,
                                    hm.selectColor.safeParseColor()
                            )
                        }
                        holder.icon.setImageDrawable(bitmapDrawable)
                    }
                }

            } else {
                holder.icon.visibility = View.GONE
            }
            // The listener is replaced on every bind, so it always refers to the current entry.
            holder.llPopItem.setOnClickListener(h5TitleBar.H5TitlePopItemClick(hm))
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }

    override fun getItemCount() = mList.size

    /**
     * Looks up the row's four child views once per inflated view.
     */
    class RecyclerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llPopItem: RelativeLayout = itemView.findViewById(R.id.h5_ll_pop_item)
        var icon: ImageView = itemView.findViewById(R.id.h5_pop_icon)
        var title: TextView = itemView.findViewById(R.id.h5_pop_title)
        var checkImage: ImageView = itemView.findViewById(R.id.h5_pop_check_image)
    }
}
