/*
 * Builds and restyles the custom views of a five-tab bar. getTabView inflates one tab for a
 * position and fills it with the unselected icon and, except at position 2, its title.
 * changeSelectTab is then called on that same view each time its selection changes. It swaps the
 * icon and title color and, for position 2, also changes the icon size and the container's top
 * margin. The three arrays are read by position, so they must keep the same five-entry order, and
 * position must stay within 0..4.
 */
package com.brarator.asp.cherry.flag.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.brarator.asp.cherry.base.util.SkinDisplayUtils
import com.brarator.asp.cherry.flag.R

object TablayoutUtils {

    /**
     * Indexed by tab position alongside mIconSelectIds and mTitles; reordering one array without
     * the others pairs the wrong icons and titles.
     */
    val mIconUnselectIds = intArrayOf(
        R.mipmap.ic_main_party_building_normal,
        R.mipmap.ic_main_interactive_normal,
        R.mipmap.ic_main_home_normal,
        R.mipmap.ic_main_video_normal,
        R.mipmap.ic_main_mine_normal
    )

    val mIconSelectIds = intArrayOf(
        R.mipmap.ic_main_party_building_selected,
        R.mipmap.ic_main_interactive_selected,
        R.mipmap.ic_main_home_selected_new,
        R.mipmap.ic_main_video_selected,
        R.mipmap.ic_main_mine_selected
    )

    val mTitles = arrayOf(
        R.string.tab_name_party_building, R.string.tab_name_interactive,
        R.string.tab_name_home, R.string.tab_name_video, R.string.tab_name_mine
    )



    fun getTabView(position: Int, context: Context): View {
        // Inflated with no parent, so the caller can attach the view to a tab; the icon's layout
        // params still come from its own parent inside the layout.
        val view = LayoutInflater.from(context).inflate(R.layout.item_fragment_main_tab, null)
        setContentItem(view, position,context)
        return view
    }

    private fun setContentItem(tabView: View, position: Int, context: Context) {
        val ivAppIcon = tabView.findViewById<ImageView>(R.id.iv_app_icon)
        val tvAppName = tabView.findViewById<TextView>(R.id.app_tv_name)
        ivAppIcon.setImageResource(mIconUnselectIds[position])
        val layoutParams = ivAppIcon.layoutParams
        // Position 2 gets a 45 dp icon and no title; every other tab gets a 20 dp icon with its
        // title shown.
        if (position == 2) {
            layoutParams.height = SkinDisplayUtils.dp2px(context,45)
            layoutParams.width = SkinDisplayUtils.dp2px(context,45)
            tvAppName.visibility = View.GONE
        } else {
            layoutParams.height = SkinDisplayUtils.dp2px(context,20)
            layoutParams.width = SkinDisplayUtils.dp2px(context,20)
            tvAppName.visibility = View.VISIBLE
            tvAppName.text = context.getString(mTitles[position])
        }
    }


    private fun changeTabStatus(customView: View, colorId: Int, context: Context) {
        val tvAppName = customView.findViewById<TextView>(R.id.app_tv_name)
        tvAppName.setTextColor(ContextCompat.getColor(context, colorId))
    }


    private fun changeTabIcon(customView: View, position: Int, isSelected: Boolean, context: Context) {
        val ivAppIcon = customView.findViewById<ImageView>(R.id.iv_app_icon)
        ivAppIcon.setImageResource(if (isSelected) mIconSelectIds[position] else mIconUnselectIds[position])
        // The cast requires the icon's parent in item_fragment_main_tab to be a LinearLayout, or a
        // ClassCastException is thrown.
        val params = ivAppIcon.getLayoutParams() as LinearLayout.LayoutParams
        // Only position 2 changes size: 64 dp when selected, and back to the 45 dp that
        // setContentItem gave it when not.
        if (position == 2) {
            if (isSelected) {
                params.width = SkinDisplayUtils.dp2px(context,64)
                params.height = SkinDisplayUtils.dp2px(context,64)
            } else {
                params.width = SkinDisplayUtils.dp2px(context,45)
                params.height = SkinDisplayUtils.dp2px(context,45)
            }
        }
    }

    private fun changeTabMargin(customView: View, dimenId: Int, context: Context) {
        // The tab view must already be attached, since the margin goes on its parent; a detached
        // view has a null parent and the cast fails.
        val group = customView.parent as ViewGroup
        val params = group.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = context.resources.getDimension(dimenId).toInt()
        // Setting the params back, rather than only changing them in place, asks the parent to lay
        // out again.
        group.layoutParams = params
    }

    /**
     * Sets the title color, then the icon, then for position 2 the margin. Selecting position 2
     * enlarges its icon to 64 dp and moves its container by app_minus_15dp; deselecting restores
     * 45 dp and app_0dp.
     */
    fun changeSelectTab(customView: View, position: Int, context: Context, isSelected: Boolean) {
        changeTabStatus(customView
            ,if (isSelected) R.color.app_color_EF4D4C else R.color.app_color_999999,context)
        changeTabIcon(customView, position, isSelected,context)
        if (position == 2) {
            changeTabMargin(
                customView,
                if (isSelected) R.dimen.app_minus_15dp else R.dimen.app_0dp, context
            )
        }
    }

}
