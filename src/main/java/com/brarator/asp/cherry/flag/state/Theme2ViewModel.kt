/*
 * Holds the skin list for a theme screen: getMyThemeData creates the LiveData once and starts a
 * single network load that fills it, marking the current theme's entry checked. updateThemeData
 * then moves the checked flag within that same list, republishes it and stores the chosen index in
 * selectIndex; it does nothing until the load has delivered a list.
 */
package com.brarator.asp.cherry.flag.state

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.api.outer.CRTheme
import com.brarator.asp.cherry.flag.bean.ThemeData
import com.brarator.asp.cherry.flag.bean.ThemeListBean
import com.dranolia.cherryx.business.core.util.GsonUtils

import io.reactivex.rxkotlin.subscribeBy

/**
 * Description: 皮肤管理
 */
class Theme2ViewModel : ViewModel() {
    /**
     * Null until getMyThemeData first runs; loadSkinData's callbacks write into whatever instance
     * is here, so it must exist before the load starts.
     */
    var themeListBean: MutableLiveData<ThemeListBean>? = null
    val title: MutableLiveData<String> = MutableLiveData() // 标题
    val selectIndex: MutableLiveData<Int> = MutableLiveData()
    var btnText: ObservableField<String> = ObservableField()
    var btnEnable: ObservableField<Boolean> = ObservableField()

    /**
     * Lazy and run once: later calls return the same LiveData without reloading, even if the first
     * load failed and left its value null.
     */
    fun getMyThemeData(): MutableLiveData<ThemeListBean>? {
        if (themeListBean == null) {
            themeListBean = MutableLiveData()
            loadSkinData()
        }
        return themeListBean
    }

    /**
     * 更新主题数据
     */
    fun updateThemeData(itemData: ThemeData) {
        // size is null while the load is pending, after it failed, or when the response had no
        // data, and then nothing changes.
        val size = themeListBean?.value?.data?.size
        if (size != null) {
            val arrayList = ArrayList<ThemeData>()
            for (i in 0 until size) {
                val themeData = themeListBean?.value?.data?.get(i)
                // Example: identifiers a, b, c and itemData b give checked false, true, false and
                // selectIndex 1; with no match, selectIndex keeps its old value.
                if (themeData?.identifier == itemData.identifier) {
                    selectIndex.value = i
                    themeData?.checked = true
                } else {
                    themeData?.checked = false
                }
                // Null elements are dropped, so the rebuilt list can be shorter than size.
                if (themeData != null) {
                    arrayList.add(themeData)
                }
            }
            CRLog.i("updateThemeData", "执行了更新数据操作")
            themeListBean?.value?.data = arrayList
            // The items were changed in place, so the value is assigned to itself to make LiveData
            // notify its observers again.
            themeListBean?.value = themeListBean?.value
        }
    }

    /**
     * 加载皮肤数据
     */
    private fun loadSkinData() {
        val parameter = CRParameter.Builder().build().toString()
        val data = CRNetwork.asyncPost("app/api/skin/getSkins", parameter)

        data.subscribeBy(
            onError = {
                themeListBean?.value = null
            },
            onNext = {
                val bean = GsonUtils.jsonToBean<ThemeListBean>(it, ThemeListBean::class.java)
                val currentTheme = CRTheme.getCurrentTheme()
                bean.data?.forEach { skin ->
                    if (skin.identifier.equals(currentTheme)) {
                        // Only the item matching the current theme is set. Other items keep
                        // whatever checked the JSON gave them.
                        skin.checked = true
                    }
                }
                themeListBean?.value = bean
            }
        )
    }

}
