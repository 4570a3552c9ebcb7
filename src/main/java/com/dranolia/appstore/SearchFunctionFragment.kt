/*
 * Runs a search screen in which fixed hot-search chips, saved history chips and a search field in
 * the top bar all lead to searchDataByKey. That method saves the key to history, redraws the
 * history chips, filters the micro-app list by name and shows the matches in a RecyclerView that
 * renders mixed bean types. The field is created in initQMUITopbarView and kept in mEtSearchView,
 * and the item binders are created in onViewCreated; both receive the current key on each
 * successful search. Clearing the field hides the result list and shows the chip panel again.
 */
package com.dranolia.appstore

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseBinderAdapter
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.base.ui.util.DialogLoadingImpl
import com.brarator.asp.cherry.base.util.KeyboardHelper
import com.blankj.utilcode.util.ToastUtils
import com.brarator.asp.cherry.base.util.setKeyboardSearchListener
import com.brarator.asp.cherry.mpsui.titlebar.TopBarLayout
import com.google.android.flexbox.FlexboxLayout
import com.dranolia.appstore.bean.SearchFunctionBean
import com.dranolia.appstore.bean.SearchProductBean
import com.dranolia.appstore.bean.SearchSectionBean
import com.dranolia.appstore.data.AppStoreDataHelper
import com.dranolia.appstore.state.SearchAppViewModel
import com.dranolia.appstore.utils.SearchDataUtil
import com.dranolia.appstore.utils.SearchFunctionItemBinder
import com.dranolia.appstore.utils.SearchProductItemBinder
import com.dranolia.appstore.utils.SearchSectionItemBinder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

class SearchFunctionFragment : BaseFragment() {

    private var searchKey:String? = null

    private var mEtSearchView: EditText? = null

    /**
     * One adapter serves the whole fragment; it picks how to draw each item from the item's class,
     * using the binders registered in onViewCreated.
     */
    private val baseBinderAdapter: BaseBinderAdapter = BaseBinderAdapter()

    /**
     * Lazy, so requireActivity is first called at the first search, when the fragment is attached.
     */
    private val dialogLoading by lazy { DialogLoadingImpl(requireActivity()) }

    /**
     * Assigned in initViewModel; getDataBindingConfig reads it, so initViewModel has to run first.
     */
    private lateinit var mSearchAppViewModel: SearchAppViewModel

    /**
     * Kept as a field so searchDataByKey can pass the key to this binder before it sets a new
     * list.
     */
    private var searchFunctionItemBinder: SearchFunctionItemBinder? = null

    private var searchProductItemBinder: SearchProductItemBinder? = null

    companion object{
        /**
         * The key is kept in a field on the instance, and arguments is given an empty Bundle.
         */
        fun newInstance(searchKey:String): SearchFunctionFragment {
            return SearchFunctionFragment().apply {
                this.searchKey = searchKey
                arguments = Bundle()
            }
        }
    }

    override fun initViewModel() {
        mSearchAppViewModel = getFragmentViewModel(SearchAppViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.appstore_fragment_search_function, BR.vm, mSearchAppViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    /**
     * Bound to the layout as BR.click; close navigates up.
     */
    inner class ClickProxy {
        fun close() {
            nav().navigateUp()
        }
    }

    /**
     * The top bar is set up first so that mEtSearchView exists before any chip can start a search.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initQMUITopbarView()
        val flexBoxLayout: FlexboxLayout = requireView().findViewById(R.id.flex_hot_search)
        val keyList = ArrayList<String>()
        keyList.add("考勤")
        keyList.add("会议")
        keyList.add("帮助")
        keyList.add("工时系统")
        keyList.add("待办")
        keyList.add("微流程")
        keyList.add("网盘")
        addLabView(flexBoxLayout, keyList)

        initHistorySearchRecord()

        requireView().findViewById<ImageView>(R.id.iv_search_delete).setOnClickListener {
        }

        val searchSectionItemBinder = SearchSectionItemBinder()
        searchFunctionItemBinder = SearchFunctionItemBinder()
        searchProductItemBinder = SearchProductItemBinder()
        // Each bean class is mapped to one binder; the result lists built in searchDataByKey hold
        // only SearchSectionBean and SearchFunctionBean items.
        baseBinderAdapter
            .addItemBinder(SearchSectionBean::class.java, searchSectionItemBinder)
            .addItemBinder(SearchFunctionBean::class.java, searchFunctionItemBinder!!)
            .addItemBinder(SearchProductBean::class.java, searchProductItemBinder!!)
        val rvSearchRecord = requireView().findViewById<RecyclerView>(R.id.rv_search_record)
        rvSearchRecord.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_search_record).adapter = baseBinderAdapter
        searchSectionItemBinder.childClickListener = { _: View, _: SearchSectionBean, _: Int ->
        }
    }

    /**
     * The history section is hidden when there is no saved key. Because addLabView clears the box
     * first, calling this method again after a save rebuilds the chips without duplicating them.
     */
    private fun initHistorySearchRecord(){
        val historySearchData = SearchDataUtil.getHistorySearchData()
        if(historySearchData.isEmpty()){
            requireView().findViewById<RelativeLayout>(R.id.rl_history_search_record)
                .visibility = View.GONE
        }else{
            requireView().findViewById<RelativeLayout>(R.id.rl_history_search_record)
                .visibility = View.VISIBLE
        }
        val flexBoxLayout: FlexboxLayout = requireView().findViewById(R.id.flex_history_record)
        addLabView(flexBoxLayout, historySearchData)
    }

    fun searchDataByKey(key: String) {
        //记录历史搜索
        SearchDataUtil.saveHistorySearchData(key)
        initHistorySearchRecord()
        //搜索数据
        mEtSearchView?.setText(key)
        mEtSearchView?.setSelection(key.length)
        // The first map keeps each non-header entry whose name contains the key as a substring,
        // for example "会" matches "会议". The second map turns those matches into the rows that are
        // shown.
        AppStoreDataHelper.getMicroAppAllData().map { list ->
            val functionList = ArrayList<Any>()
            list.forEach {
                if (!it.isHeader && it.t.name.contains(key)) {
                    functionList.add(
                        SearchFunctionBean().apply {
                            functionName = it.t.name
                            functionNo = it.t.id
                            functionIcon = it.t.appImageUrl
                        }
                    )
                }
            }
            functionList
        }.map { subFunctionList ->
            val resultList = ArrayList<Any>()
            if (subFunctionList.isNotEmpty()) {
                resultList.add(SearchSectionBean("相关功能", subFunctionList))
                // The header holds the full match list, but at most five matches follow it: 8
                // matches give 6 rows, and 3 matches give 4 rows.
                resultList.addAll(subFunctionList.subList(0, Math.min(subFunctionList.size, 5)))
            }
            resultList
        }.doOnSubscribe {
            // The dialog opens on subscribe, and doFinally closes it after both success and error.
            dialogLoading.showDialogLoading()
        }.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                dialogLoading.loadingDialogDismiss()
            }.subscribeBy(
                onError = {
                    ToastUtils.showShort("请求失败")
                },
                onNext = {
                    if(it.size > 0){
                        // A non-empty result swaps the chip panel for the list. Each binder gets
                        // the key before setNewInstance replaces the whole list, so the new rows
                        // bind with that key.
                        requireView().findViewById<LinearLayout>(R.id.ll_search_layout)
                            .visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rv_search_record)
                            .visibility = View.VISIBLE
                        searchFunctionItemBinder?.searchKey = key
                        searchProductItemBinder?.searchKey = key
                        baseBinderAdapter.setNewInstance(it)
                    }else{
                        // An empty result leaves both the panel and the previous list as they
                        // were.
                        ToastUtils.showShort("未找到匹配数据")
                    }
                }
            )
    }

    /**
     * Clears the top bar's center and title views and puts in a search view that is as wide as the
     * screen and 48dp tall.
     */
    private fun initQMUITopbarView() {
        requireView().findViewById<TopBarLayout>(R.id.qmui_topbar_layout)
            ?.removeCenterViewAndTitleView()
        if (requireView().findViewById<TopBarLayout>(R.id.qmui_topbar_layout)?.topBar?.titleContainerView != null) {
            requireView().findViewById<TopBarLayout>(R.id.qmui_topbar_layout)?.topBar?.titleContainerView?.removeAllViews()
        }
        val searchView = LayoutInflater.from(requireContext()).inflate(R.layout.appstore_layout_top_search_view, null)
        val screenWidth = QMUIDisplayHelper.getScreenWidth(requireContext())
        val params = RelativeLayout.LayoutParams(
            screenWidth,
            QMUIDisplayHelper.dp2px(requireContext(), 48)
        )
        searchView.layoutParams = params
        requireView().findViewById<TopBarLayout>(R.id.qmui_topbar_layout)?.setCenterView(searchView)
        mEtSearchView = searchView.findViewById(R.id.et_search) as EditText?
        mEtSearchView?.setKeyboardSearchListener {
            // The keyboard search action searches the current text. An empty text passes "", and
            // String.contains("") is true for every name, so every non-header entry matches.
            searchDataByKey(it.text.toString())
        }
        mEtSearchView?.requestFocus()
        // The !! assumes the inflated layout contains R.id.et_search.
        KeyboardHelper.showKeyboard(mEtSearchView!!, 100)
        mEtSearchView?.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            // Only an empty field changes what is shown; typing other text runs no search until
            // the keyboard action or a chip.
            override fun afterTextChanged(s: Editable?) {
                if(s?.isEmpty() == true) {
                    requireView().findViewById<LinearLayout>(R.id.ll_search_layout)
                        .visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_search_record)
                        .visibility = View.GONE
                }

            }

        })
        mEtSearchView?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Gaining focus moves the cursor to the end of the text, or to 0 when there is no
                // text.
                mEtSearchView?.setSelection(mEtSearchView?.text?.length ?: 0)
            }
        }
        searchView.findViewById<View>(R.id.iv_search_cancel).setOnClickListener {
            // Cancel only hides the soft keyboard; the text and the results stay as they are.
            val manager: InputMethodManager? = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager?.hideSoftInputFromWindow(searchView.windowToken, 0)
        }
    }

    /**
     * Clears the box and then inflates one chip per key, in list order; tapping a chip searches
     * that chip's text.
     */
    private fun addLabView(flexBoxLayout: FlexboxLayout, keyList: List<String>) {
        flexBoxLayout.removeAllViews()
        keyList.forEach {
            val view: View = LayoutInflater.from(requireActivity())
                .inflate(R.layout.appstore_layout_search_item, null)
            val textView: TextView = view.findViewById(R.id.tv_lab)
            textView.text = it
            flexBoxLayout.addView(view)
            textView.setOnClickListener {
                // Here it is the tapped view, not the outer key, so the text is read back from the
                // TextView.
                searchDataByKey((it as TextView).text.toString())
            }
        }
    }
}
