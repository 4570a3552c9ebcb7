/*
 * Binds product search results into list rows with a label made of the product number and a type
 * name, plus the product name. Type codes "1" to "6" map to names in productNoAndNameMap, filled
 * once at construction. searchKey decides whether the product name is set as plain text.
 */
package com.dranolia.appstore.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dranolia.appstore.R
import com.dranolia.appstore.bean.SearchProductBean

class SearchProductItemBinder : BaseItemBinder<SearchProductBean, BaseViewHolder>() {

    var productNoAndNameMap = mutableMapOf<String, String>()

    var searchKey: String? = null

    init {
        productNoAndNameMap["1"] = "理财"
        productNoAndNameMap["2"] = "资管"
        productNoAndNameMap["3"] = "基金"
        productNoAndNameMap["4"] = "存款"
        productNoAndNameMap["5"] = "贵金属"
        productNoAndNameMap["6"] = "保险"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.appstore_layout_search_product_item, parent, false)
        return BaseViewHolder(view)
    }

    override fun convert(holder: BaseViewHolder, data: SearchProductBean) {
         // An unknown or null type code yields an empty name, so the label may hold only the
         // number.
         val productTypeName = productNoAndNameMap[data.productTp] ?: ""
        // The trailing space separates the number from the type name: productNo "P01" with
        // productTp "3" gives "P01 基金", and no number gives just "基金".
        val productNo = if (data.productNo.isNullOrEmpty()) "" else "${data.productNo} "
         holder.getView<TextView>(R.id.tv_product_type_name).text = "${productNo}${productTypeName}"

        val productNameView = holder.getView<TextView>(R.id.tv_product_name)
        // Uses isNullOrBlank, so a key of only spaces counts as absent here, unlike the
        // isNullOrEmpty check in the function binder.
        if (searchKey.isNullOrBlank()) {
            productNameView.text = data.productName
        } else {
            //TODO: setHighlights
        }

        holder.itemView.setOnClickListener{
            val productName = data.productName
            val productNo = data.productNo
            val productTp = data.productTp
            data.productTp
            val originalPrdType = data.prdType
        }

    }
}
