/*
 * Hosts the search screen. The activity binds its layout to a SearchAppViewModel and places a
 * SearchFunctionFragment in its container.
 */
package com.dranolia.appstore.subapp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.brarator.asp.cherry.base.ui.page.BaseActivity
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.dranolia.appstore.BR
import com.dranolia.appstore.R
import com.dranolia.appstore.SearchFunctionFragment
import com.dranolia.appstore.state.SearchAppViewModel

/**
 * @Description  : 搜索功能
 */
class SearchFunctionActivity : BaseActivity() {


    private lateinit var mSearchAppViewModel: SearchAppViewModel


    companion object {
        /**
         * Starts this activity from the given activity with no extras.
         */
        fun starter(activity: Activity) {
            Intent(activity, SearchFunctionActivity::class.java).let {
                activity.startActivity(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when the container is empty, which avoids two stacked copies.
        val fragment = supportFragmentManager.findFragmentById(R.id.fl_container)
        if (fragment == null) {
            SearchFunctionFragment().let {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl_container, it, it.javaClass.simpleName)
                    .commitAllowingStateLoss()
            }

        }
    }



    override fun initViewModel() {
        mSearchAppViewModel = ViewModelProvider(this).get(SearchAppViewModel::class.java)

    }
    /**
     * Reads the lateinit view model, so initViewModel has to run first or this throws.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig( R.layout.appstore_activity_search, BR.vm, mSearchAppViewModel)
    }

}
