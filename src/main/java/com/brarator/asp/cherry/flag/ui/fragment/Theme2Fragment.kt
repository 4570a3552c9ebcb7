/*
 * Shows a horizontal list of themes, records the one the user picks and applies it through the
 * framework's theme service. The view model holds all state: `getMyThemeData` feeds the adapter,
 * an item click hands the item to `updateThemeData`, and `applyTheme` reads `selectIndex` and
 * `themeListBean` back. `applyTheme` turns the chosen entry into a JSON string and sends it to
 * `setCurrentTheme`. It then reports progress, success or failure through the view model's
 * `btnText` and `btnEnable` and a toast.
 */
package com.brarator.asp.cherry.flag.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.brarator.asp.cherry.api.interfaces.ThemeDownloadListener
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.base.ui.page.simple.SimpleBindingAdapter
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.ThemeData
import com.brarator.asp.cherry.flag.state.Theme2ViewModel
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.dranolia.cherryx.business.core.CBFramework
import com.dranolia.cherryx.business.core.util.GsonUtils

class Theme2Fragment : BaseFragment() {

    /**
     * Stays null until `initViewModel` runs, and every use goes through `?.`, so any call made
     * before that does nothing.
     */
    private var mTheme2ViewModel: Theme2ViewModel? = null


    private val TAG = "Theme2Fragment"

    /**
     * Assigned in `onViewCreated`. It starts with an empty list and is filled only when the theme
     * LiveData emits.
     */
    private lateinit var mAdapter: SimpleBindingAdapter<ThemeData>


    /**
     * Passes whatever `mTheme2ViewModel` holds at call time, so `initViewModel` must run first or
     * the layout is bound to null.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        // 3 is the binding variable id of the view model
        return DataBindingConfig(R.layout.fragment_theme2, 3, mTheme2ViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    override fun initViewModel() {
        mTheme2ViewModel = getFragmentViewModel(Theme2ViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTheme2ViewModel?.title?.value = "主题换肤"

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycle_view_theme)
        // Starts empty, so the list shows nothing until the first non-null emission replaces it.
        val data = ArrayList<ThemeData>()

        // 2 is the binding variable id of an item
        mAdapter = SimpleBindingAdapter(data, 2, R.layout.item_theme_image)





        val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        // Horizontal orientation makes the themes scroll sideways in one row.
        layoutManager.orientation = androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL


        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = mAdapter

        // Selection state lives in the view model, which is where `applyTheme` later reads
        // `selectIndex` from.
        mAdapter.setOnItemClickListener {
            mTheme2ViewModel?.updateThemeData(it)

        }

        // The observer is tied to the view's lifecycle, so it is dropped when the view is
        // destroyed. A null emission is skipped and the list keeps its previous items.
        mTheme2ViewModel?.getMyThemeData()?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                mAdapter.reSetData(it.data as ArrayList<ThemeData>)
            }
        })

    }


    inner class ClickProxy {
        fun back() {

            nav().navigateUp()
        }

        fun onClick(view: View) {
            if (view.id == R.id.ll_setting_theme) {

                nav().navigate(R.id.action_mainFragment_to_settingFragment)
            }
        }

        fun applyTheme() {
            // A null index means nothing is selected, and the whole apply step is skipped.
            val index = mTheme2ViewModel?.selectIndex?.value
            if (index != null) {
                // The index is looked up in `themeListBean`'s data. For example, `selectIndex` 2
                // applies the third entry of that list.
                val themeData = mTheme2ViewModel?.themeListBean?.value?.data?.get(index)
                // The theme service takes the theme as a serialized JSON string, not as an object.
                val gsonString = GsonUtils.createGsonString(themeData!!)
                CRLog.i(TAG, "设置主题数据为：$gsonString")
                // If `getThemeService` returns null, nothing is sent and no callback fires, so the
                // button text and state stay as they were.
                CBFramework.getThemeService()?.setCurrentTheme(false, gsonString, object :
                    ThemeDownloadListener {
                    override fun onSuccess() {
                        // Success and error both restore the plain label and re-enable the button,
                        // so it becomes usable again either way.
                        mTheme2ViewModel?.btnText?.set("应用")
                        mTheme2ViewModel?.btnEnable?.set(true)
                        ToastUtils.showShort("操作成功")
                    }

                    override fun onProgress(pro: Int) {
                        // Progress is shown inside the label. For example, `pro` 40 gives
                        // "应用(40%)".
                        mTheme2ViewModel?.btnText?.set("应用(" + pro + "%)")
                    }

                    override fun onError(errorInfo: String) {
                        mTheme2ViewModel?.btnText?.set("应用")
                        mTheme2ViewModel?.btnEnable?.set(true)
                        ToastUtils.showShort("操作失败")
                    }

                    // Nothing happens on start, so the label first changes at the first progress
                    // report.
                    override fun onStart() {
                    }
                })
            }
        }
    }
}
