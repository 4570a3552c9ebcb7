/*
 * Shows the home screen: a five-column grid of entries from DataServer, with a title and a
 * right-hand label set on MainViewModel. initViewModel runs before getDataBindingConfig, so the
 * view model exists when it is bound. The list from DataServer feeds the adapter and is also read
 * by the click listener. Tapping an item of type 2 serializes it into a Bundle and navigates to
 * the module screen. ClickProxy is bound into the layout as well, so layout clicks use the same
 * navigation methods.
 */
package com.brarator.asp.cherry.flag.ui.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.QuickMultipleEntity
import com.brarator.asp.cherry.flag.data.DataServer
import com.brarator.asp.cherry.flag.ui.adapter.MultipleItemQuickAdapter

class MainFragment : BaseFragment() {

    private val TAG = MainFragment::class.simpleName

    private var mMainViewModel: MainViewModel? = null


    override fun initViewModel() {
        mMainViewModel = getFragmentViewModel(MainViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // The view model handed to the binding here is the one set in initViewModel, so that
        // method must have run first.
        return DataBindingConfig(R.layout.fragment_main_new, 3, mMainViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPagers()
    }

    private fun initPagers() {
        // Only the values are set here; the binding set up in getDataBindingConfig shows them in
        // the layout.
        mMainViewModel?.title?.value = "MPS"
        mMainViewModel?.rightText?.value = "设置"

        // The click listener below indexes this same list by adapter position, so it must stay in
        // step with what the adapter shows.
        val data: MutableList<QuickMultipleEntity> = DataServer.getMultipleItemData(activity)
        var multipleItemQuickAdapter = MultipleItemQuickAdapter(data)
        // The span count of 5 must match the widths returned by the lookup below.
        val manager: GridLayoutManager = GridLayoutManager(activity, 5)
        // Items of view type 2 take one of the five columns, all others the full row
        multipleItemQuickAdapter.setGridSpanSizeLookup { gridLayoutManager, viewType, position ->
            when (viewType) {
                // For example, five type-2 items share one row, and a sixth starts the next row.
                2 -> {
                    1
                }
                else -> {
                    5
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = multipleItemQuickAdapter
        // Items of other types ignore clicks.
        multipleItemQuickAdapter?.setOnItemClickListener { adapter, view, position ->
            val data = data[position]
            if (data.itemType == 2) {
                // ClickProxy is an inner class, so a fresh instance still navigates through this
                // fragment.
                ClickProxy().navigationFragment(data)
            }
        }
    }

    inner class ClickProxy {

        fun back() {
            nav().navigateUp()
        }

        fun setting() {

        }

        fun navigationFragment(multiKitItem: QuickMultipleEntity?) {
            val bundle = Bundle()
            // ModuleLoadFragment reads the entity back under this same "data" key.
            bundle.putSerializable("data", multiKitItem)
            nav().navigate(R.id.action_mainFragment_to_moduleFragment, bundle)
        }
    }
}
