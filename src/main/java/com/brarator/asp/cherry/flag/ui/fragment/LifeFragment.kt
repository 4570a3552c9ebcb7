/*
 * Supplies the base fragment with a binding setup that attaches a DiscoveryViewModel and a
 * ClickProxy to the life page layout.
 */
package com.brarator.asp.cherry.flag.ui.fragment

import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.state.DiscoveryViewModel

class LifeFragment : BaseFragment() {
    //数据
    private var mDiscoveryViewModel: DiscoveryViewModel? = null

    /**
     * Reads mDiscoveryViewModel when called, so the layout gets null unless initViewModel has
     * already run.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        // 3、1 为 BR 中的绑定变量 id（1 为 click）
        return DataBindingConfig(
            R.layout.fragment_life,
            3,
            mDiscoveryViewModel
        )
                .addBindingParam(1, ClickProxy())
    }

    override fun initViewModel() {
        mDiscoveryViewModel = getFragmentViewModel(
            DiscoveryViewModel::class.java
        )
    }

    inner class ClickProxy {
        fun back() {
        }

    }
}
