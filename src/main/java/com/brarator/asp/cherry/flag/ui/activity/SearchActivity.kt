/*
 * Runs a keyword search screen: history and hot-search lists show until a search starts, then a
 * result area replaces them with a horizontal row of FlagNumberEntity items plus news and
 * short-video lists switched by two tabs. Searches come from the keyboard search action, a tapped
 * history chip or onResume; each goes through searchDataByKey, which observes the SearchViewModel
 * result, refills the three backing lists and their adapters, and picks the empty or result views.
 * currMode, set by the tab clicks, decides which list's size controls rl_empty. Follow and like
 * taps call the view model and change the item in place only when the returned LiveData emits
 * true.
 */
package com.brarator.asp.cherry.flag.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.base.ui.page.BaseActivity
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.base.util.QZAppOpenUtils
import com.brarator.asp.cherry.base.util.isEmptyOrNull
import com.brarator.asp.cherry.base.util.setKeyboardSearchListener
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.DynamicsEntity
import com.brarator.asp.cherry.flag.bean.FlagAmountDetailEntity
import com.brarator.asp.cherry.flag.bean.FlagNumberEntity
import com.brarator.asp.cherry.flag.bean.SearchHistoryEntity
import com.brarator.asp.cherry.flag.state.SearchViewModel
import com.brarator.asp.cherry.flag.ui.adapter.DynamicsAdapter
import com.brarator.asp.cherry.flag.ui.adapter.FlagAmountAdapter
import com.brarator.asp.cherry.flag.ui.adapter.SearchHistoryAdapter
import com.brarator.asp.cherry.flag.ui.adapter.SearchHotAdapter
import com.brarator.asp.cherry.flag.ui.adapter.SearchVideoAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class SearchActivity : BaseActivity() {

    /**
     * Null until initViewModel runs, and every request uses ?., so a null model skips calls
     * without error; getDataBindingConfig passes this value as it is at that moment.
     */
    var mSearchViewModel: SearchViewModel? = null
    var mHistoryAdapter = SearchHistoryAdapter()
    private var mHotAdapter = SearchHotAdapter()
    /**
     * Holds the last history page from initData; both delete handlers return early while it is
     * empty, so deleting does nothing before history has loaded.
     */
    var mHistoryList: List<SearchHistoryEntity> = ArrayList()
    /**
     * qzList, newsList and videoList are reused for every search and passed straight to the
     * adapters; clearSearchList empties them before each refill so one keyword's results never add
     * to another's.
     */
    private var qzList: MutableList<FlagNumberEntity> = arrayListOf()
    var newsList: MutableList<DynamicsEntity> = arrayListOf()
    var videoList: MutableList<FlagAmountDetailEntity> = arrayListOf()
    private val mNewsAdapter: DynamicsAdapter = DynamicsAdapter()
    private val mVideoAdapter: SearchVideoAdapter = SearchVideoAdapter()
    private val mSearchFlagAdapter: FlagAmountAdapter = FlagAmountAdapter()
    /**
     * Starts as NONE, which searchDataByKey treats like NEWS when choosing the empty view, since
     * no tab has been tapped yet.
     */
    var currMode = RVShowMode.NONE


    override fun initViewModel() {
        //初始化viewmodule
        mSearchViewModel = getAppViewModelProvider().get(SearchViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // 3: 绑定 view model 的变量 id
        return DataBindingConfig(R.layout.activity_search, 3, mSearchViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Opening state: the search entry layout is visible, while the results frame and the
        // no-result view are hidden.
        this.findViewById<LinearLayout>(R.id.rl_empty_normal).visibility = View.GONE
        this.findViewById<FrameLayout>(R.id.fl_record).visibility = View.GONE
        this.findViewById<LinearLayout>(R.id.ll_search_layout).visibility = View.VISIBLE

        // The keyboard search action sends the raw text with no trimming, unlike onResume, which
        // trims before searching.
        findViewById<EditText>(R.id.et_search)?.setKeyboardSearchListener {
            searchDataByKey(it.text.toString())
        }

        // Only clearing the box switches back to history and hot lists; other edits leave the
        // current results showing until a new search runs.
        findViewById<EditText>(R.id.et_search)?.doAfterTextChanged {
            if (it.toString().isEmpty()) {
                this.findViewById<LinearLayout>(R.id.ll_search_layout).visibility = View.VISIBLE
                this.findViewById<FrameLayout>(R.id.fl_record).visibility = View.GONE
            }
        }

        // Article tab: highlights itself, greys the video tab, sets NEWS mode and shows rl_empty
        // only when newsList has no items. The video tab below mirrors this for videoList.
        findViewById<TextView>(R.id.tv_article)?.setOnClickListener {
            findViewById<TextView>(R.id.tv_article).setTextColor(getColor(R.color.app_color_ffffff))
            findViewById<TextView>(R.id.tv_article).setBackgroundResource(R.drawable.bg_ef4d4c_7)
            findViewById<TextView>(R.id.tv_video).setTextColor(getColor(R.color.black))
            findViewById<TextView>(R.id.tv_video).setBackgroundResource(R.drawable.bg_ffffff_7)
            currMode = RVShowMode.NEWS
            findViewById<RecyclerView>(R.id.rv_search_news).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_search_video).visibility = View.GONE
            if (newsList.size > 0) {
                findViewById<LinearLayout>(R.id.rl_empty).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.rl_empty).visibility = View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.tv_video)?.setOnClickListener {
            findViewById<TextView>(R.id.tv_video).setTextColor(getColor(R.color.app_color_ffffff))
            findViewById<TextView>(R.id.tv_video).setBackgroundResource(R.drawable.bg_ef4d4c_7)
            findViewById<TextView>(R.id.tv_article).setTextColor(getColor(R.color.black))
            findViewById<TextView>(R.id.tv_article).setBackgroundResource(R.drawable.bg_ffffff_7)
            currMode = RVShowMode.VIDEO
            findViewById<RecyclerView>(R.id.rv_search_news).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_search_video).visibility = View.VISIBLE

            if (videoList.size > 0) {
                findViewById<LinearLayout>(R.id.rl_empty).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.rl_empty).visibility = View.VISIBLE
            }
        }
        findViewById<RecyclerView>(R.id.recycler_history).apply {
            // A wrapping flexbox row lets history chips flow onto new lines; tapping a chip writes
            // its text into the box and searches for it at once.
            layoutManager = FlexboxLayoutManager(this@SearchActivity, FlexDirection.ROW, FlexWrap.WRAP)
            adapter = mHistoryAdapter.apply {
                setOnItemClickListener { adapter, _, position ->
                    (adapter.getItem(position) as SearchHistoryEntity).run {
                        this@SearchActivity.findViewById<EditText>(R.id.et_search).setText(searchContent)
                        searchDataByKey(searchContent)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_hot).run {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = mHotAdapter
        }
        this.findViewById<ImageView>(R.id.iv_search_delete).setOnClickListener {
            // Nothing is requested when there is no history; the list is cleared only after
            // toDelete emits true, the same steps as ClickProxy.delete.
            if (mHistoryList.isEmpty()) return@setOnClickListener
            mSearchViewModel?.toDelete()?.observe(this, {
                if (it) {
                    mHistoryAdapter.setList(arrayListOf())
                }
            })
        }
        // Result lists are set up before initData asks for history and hot data; onResume calls
        // initData again, so both load on each resume.
        initSearchView()
        initData()

    }

    /**
     * Sets up the three result lists: a horizontal row of FlagNumberEntity cards with follow and
     * open actions, the news list, and the video list with like and play actions.
     */
    private fun initSearchView() {
        // 搜索结果显示
        findViewById<RecyclerView>(R.id.rv_search_record).apply {
            val linearLayoutManager = LinearLayoutManager(this@SearchActivity)
            linearLayoutManager.orientation = RecyclerView.HORIZONTAL
            layoutManager = linearLayoutManager

            (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            adapter = mSearchFlagAdapter.apply {
                // 起始间距12
                setMarginStart(12)

                // 设置空数据显示（初始化时始终显示空）
                val inflateEmptyView = LayoutInflater.from(mContext)
                    .inflate(R.layout.search_view_data_flag_empty, null)
                inflateEmptyView.apply {
                    layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                }

                // The adapter holds no data yet at this point, so the empty view is set; the else
                // branch applies only if data was filled earlier.
                if (data.isEmpty()) {
                    this.setEmptyView(inflateEmptyView)
                } else {
                    this.removeEmptyView()
                }

                // 设置关注/取消关注
                this.addChildClickViewIds(R.id.btn, R.id.sl_contain)
                this.setOnItemChildClickListener { adapter, view, position ->
                    (adapter.getItem(position) as? FlagNumberEntity)?.run {
                        // followState is the target state: isFollow "0" gives "1", and any other
                        // value, null included, gives "0". The request sends the id (or "" when
                        // null), a fixed "0" and this target, and only on true is isFollow stored
                        // and the card redrawn.
                        val followState = if (this.isFollow != "0") "0" else "1"
                        when (view.id) {
                            R.id.btn -> {
                                mSearchViewModel?.toFollow(id ?: "", "0", followState)
                                    ?.observe(this@SearchActivity) {
                                        if (it) {
                                            this.isFollow = followState
                                            notifyItemChanged(position)
                                        }
                                    }
                            }
                            R.id.sl_contain -> {
                                // Cards without an id do not open the account home page.
                                if (id.isEmptyOrNull()) {
                                    return@setOnItemChildClickListener
                                }
                                QZAppOpenUtils.openUrl(
                                    mContext, QZAppOpenUtils.getVideoAccountHome(this.id ?: "")
                                )
                            }
                        }
                    }
                }
            }

        }
        //动态
        this.findViewById<RecyclerView>(R.id.rv_search_news).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mNewsAdapter
        }

        //短视频
        this.findViewById<RecyclerView>(R.id.rv_search_video).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mVideoAdapter.apply {
                this.addChildClickViewIds(
                    com.qizhi.journal.prod.R.id.iv_like, R.id.cl_contain
                )
                this.setOnItemChildClickListener { adapter, view, position ->
                    (adapter.getItem(position) as? FlagAmountDetailEntity)?.run {
                        when (view.id) {
                            com.qizhi.journal.prod.R.id.iv_like -> {
                                //点赞/取消点赞
                                mSearchViewModel?.toLikeOrCancelForVideo(
                                    this.id,
                                    isLiked = this.isUserLike
                                )?.observe(this@SearchActivity, {
                                    if (it) {
                                        // The request gets the state from before the toggle. On
                                        // success isUserLike 0 becomes 1 and praises goes up by
                                        // one; any other value becomes 0 and praises goes down by
                                        // one unless it is already 0. Example: liked with 5
                                        // praises becomes unliked with 4; unliked with 3 becomes
                                        // liked with 4.
                                        this.isUserLike = if (this.isUserLike == 0) {
                                            1
                                        } else {
                                            0
                                        }
                                        if (this.isUserLike == 0) {
                                            if (this.praises != 0) {
                                                this.praises -= 1
                                            }
                                        } else {
                                            this.praises += 1
                                        }
                                        notifyItemChanged(position)
                                    }
                                })
                            }
                            R.id.cl_contain -> {
                                // Tapping the card body opens ShortVideoPlayActivity for this
                                // item's id.
                                ShortVideoPlayActivity.start(mContext, id)
                            }
                        }
                    }
                }
            }
        }
    }

    //通过关键字进行搜索
    private fun searchDataByKey(keyWord: String) {
        // Each call observes a new LiveData from search. When all three result lists are null or
        // empty, the no-result view replaces ll_record and the handler returns before clearing, so
        // the old lists stay in memory, hidden.
        mSearchViewModel?.search(keyWord)?.observe(this@SearchActivity, {
            if (it?.qizhiList.isNullOrEmpty() && it?.newsList.isNullOrEmpty() && it?.videoList.isNullOrEmpty()) {
                //显示空
                this.findViewById<LinearLayout>(R.id.rl_empty_normal).visibility = View.VISIBLE
                this.findViewById<NestedScrollView>(R.id.ll_record).visibility = View.GONE
                return@observe
            } else {
                //显示结果
                this.findViewById<LinearLayout>(R.id.rl_empty_normal).visibility = View.GONE
                this.findViewById<NestedScrollView>(R.id.ll_record).visibility = View.VISIBLE
            }

            // The lists are cleared first because the adapters are given these same list objects
            // on every search.
            clearSearchList()
            it?.qizhiList?.let { array ->
                CRLog.d("wyj", "ddddd qizhiList->${array.size}")
                qzList.addAll(array)
            }
            mSearchFlagAdapter.setList(qzList)

            it?.newsList?.let { array ->
                CRLog.d("wyj", "ddddd newsList->${array.size}")
                for (data in array) {
                    // Each news item's itemType is set from its imageMode before the list reaches
                    // mNewsAdapter.
                    data.itemType = data.imageMode
                }
                newsList.addAll(array)
            }
            mNewsAdapter.setList(newsList)

            it?.videoList?.let { array ->
                CRLog.d("wyj", "ddddd videoList->${array.size}")
                videoList.addAll(array)
            }
            mVideoAdapter.setList(videoList)

            // rl_empty follows the active tab's list: with 0 news items and 2 videos it shows in
            // NEWS or NONE mode and hides in VIDEO mode.
            when(currMode) {
                RVShowMode.NEWS,RVShowMode.NONE -> //普通文章
                    if (newsList.size > 0) {
                        findViewById<LinearLayout>(R.id.rl_empty).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.rl_empty).visibility = View.VISIBLE
                    }
                RVShowMode.VIDEO -> //短视频
                    if (videoList.size > 0) {
                        findViewById<LinearLayout>(R.id.rl_empty).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.rl_empty).visibility = View.VISIBLE
                    }
            }
        })

        // These run at once, before any result arrives, so the results frame replaces the history
        // layout while the request is pending.
        this.findViewById<FrameLayout>(R.id.fl_record).visibility = View.VISIBLE
        this.findViewById<LinearLayout>(R.id.ll_search_layout).visibility = View.GONE
    }

    /**
     * Asks for page 1 with 10 items each of history and hot searches. The adapters are updated
     * only for non-empty records, so an empty reply leaves earlier chips showing, while
     * mHistoryList still takes the empty list.
     */
    private fun initData(){
        mSearchViewModel?.getHistoryList(1, 10)?.observe(this, {
            it?.let {
                mHistoryList = it.records
                if (mHistoryList.isNotEmpty()) {
                    mHistoryAdapter.setList(it.records)
                }
            }
        })
        mSearchViewModel?.getHotList(1, 10)?.observe(this, {
            it?.let {
                if (it.records.isNotEmpty()) {
                    mHotAdapter.setList(it.records)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        initData()
        // Trimmed text that is not empty is searched again, so results refresh when the user
        // returns to this screen, for example from the video player.
        val strContent = this.findViewById<EditText>(R.id.et_search)?.text?.trim().toString()
        if (!TextUtils.isEmpty(strContent)) {
            searchDataByKey(strContent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the shared result lists when the activity is destroyed.
        clearSearchList()
    }

    private fun clearSearchList() {
        newsList.clear()
        videoList.clear()
        qzList.clear()
    }

    /**
     * Bound to the layout as BR.click, so views can call back() to close the screen and delete()
     * to clear history through the same steps as the iv_search_delete handler.
     */
    inner class ClickProxy {
        fun back() {
            finish()
        }

        fun delete() {
            if (mHistoryList.isEmpty()) return
            mSearchViewModel?.toDelete()?.observe(this@SearchActivity, {
                if (it) {
                    mHistoryAdapter.setList(arrayListOf())
                }
            })
        }
    }
}
