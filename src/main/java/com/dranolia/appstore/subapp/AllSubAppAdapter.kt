/*
 * Sectioned list adapter that shows sub-apps under header rows. Header rows show only their title.
 * Item rows show a name and an icon, and in edit mode an add or delete badge chosen by whether the
 * item is in checkedList. Setting checkedList or isCanEdit redraws every row, and updateUi swaps
 * in a new data set.
 */
package com.dranolia.appstore.subapp

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dranolia.appstore.R
import com.dranolia.appstore.data.AppStoreDataHelper

class AllSubAppAdapter(data: ArrayList<SubAppSection>?) :
    BaseSectionQuickAdapter<SubAppSection, BaseViewHolder>(R.layout.appstore_item_selection_view,R.layout.appstore_item_subapp,data) {


    /**
     * Items currently selected; membership is tested with SubAppSection.equals, which compares the
     * wrapped item t.
     */
    var  checkedList :List<SubAppSection> ?=null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var isCanEdit :Boolean =false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Registers the badge and the row container so that clicks on them reach the adapter's child
     * click listener.
     */
    init {

        addChildClickViewIds(R.id.icon_delete)
        addChildClickViewIds(R.id.rl_item)
    }

    /**
     * A null argument leaves the current data untouched; otherwise a mutable copy becomes the
     * adapter's list.
     */
    fun updateUi(data:List<SubAppSection> ?){
        data?.let {
            setNewInstance(it.toMutableList())
        }


    }

    override fun convert(helper: BaseViewHolder, item: SubAppSection) {

        item.apply {

            val tempItem=t
            helper.itemView?.context?.apply {

                val imgDelete =helper.getViewOrNull<ImageView>(R.id.icon_delete)
                val textView =helper.getViewOrNull<TextView>(R.id.textview)
                if(isCanEdit){
                    imgDelete?.tag="delete"
                    checkedList?. let{
                        imgDelete?.visibility=(View.VISIBLE)
                        helper.itemView?.setBackgroundResource(R.color.appstore_color_f8f8f8)
                        helper.setBackgroundColor(R.id.icon_delete, ContextCompat.getColor(this, R.color.appstore_color_f8f8f8))
                        // Selected items show the delete badge and all others the add badge; the
                        // tag records which badge is currently shown.
                        if(it.contains(item)){
                            imgDelete?.tag="delete"
                            helper.setImageResource(R.id.icon_delete,R.drawable.appstore_my_tools_delete_svg)
                        }else{
                            helper.setImageResource(R.id.icon_delete,R.drawable.appstore_my_tools_add_svg)
                            imgDelete?.tag="add"
                        }
                    }


                }else{
                    // Outside edit mode the badge is hidden and its tag cleared, so a recycled row
                    // carries no edit state over.
                    imgDelete?.tag=null
                    helper.itemView?.setBackgroundResource(R.drawable.base_icon_app_update_tip_dialog)
                    imgDelete?.visibility=(View.GONE)
                }

                val imageVIew =helper.getViewOrNull<ImageView>(R.id.imageview)

                textView?.text=tempItem.name
                imageVIew?.also { iv->
                    AppStoreDataHelper.loadSubappIcon(this,iv,tempItem)
                }

            }


        }


    }

    override fun convertHeader(helper: BaseViewHolder, item: SubAppSection) {
        item.let {
            val textView =helper.getViewOrNull<TextView>(R.id.tv_selection_value)
            textView?.text=it.header
        }
    }


    /**
     * Returns the position of the header whose title equals titleTag. If several match, the last
     * one wins, and it returns 0 when none match. For example, headers A at 0 and B at 4 give 4
     * for B.
     */
    public  fun  getPositionByTitleTag(titleTag:String):Int{
        return data.foldIndexed(0){
                index:Int,accumulator:Int,element:SubAppSection->
            if (element.isHeader)
            {
                if(titleTag==element.header){
                    return@foldIndexed index

                }
            }
            return@foldIndexed  accumulator
        }
    }

}
