package com.brarator.asp.cherry.flag.ui.fragment

import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.state.SearchViewModel

/**
 * 搜索结果：视频列表页（fragment_search_video）
 */
class SearchVideoFragment : BaseFragment() {

    private var mSearchViewModel: SearchViewModel? = null

    override fun initViewModel() {
        mSearchViewModel = getFragmentViewModel(SearchViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_search_video, BR.vm, mSearchViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    inner class ClickProxy
}
