/*
 * Drives the user's profile page. When the view is created, it fills MineViewModel and listens on
 * an event bus for coin-count updates. Outside the production package, it also adds a long-press
 * dialog on the avatar for opening a typed test URL. Each resume observes the user info to load
 * the avatar with Glide, show the coin count and pass the nickname to the view model. ClickProxy,
 * registered as a binding parameter, maps each tapped view id to a QZAppOpenUtils URL, a local
 * activity or a toast. The coin text is written by both the bus listener and the user-info
 * observer, so whichever fires last wins.
 */
package com.brarator.asp.cherry.flag.ui.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.base.util.QZAppOpenUtils
import com.brarator.asp.cherry.base.util.isNotNullOrEmpty
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.state.MineViewModel
import com.brarator.asp.cherry.flag.ui.activity.AboutActivity
import com.brarator.asp.cherry.flag.ui.activity.SettingActivity
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.google.android.material.imageview.ShapeableImageView
import com.dranolia.cherryx.business.core.CBFramework
import com.jeremyliao.liveeventbus.LiveEventBus

class MineFragment : BaseFragment() {
    //数据
    private var mMineViewModel: MineViewModel? = null

    /**
     * Reads mMineViewModel at call time, so the layout binds null unless initViewModel has run
     * first.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        // 3、1 为 BR 中的绑定变量 id（1 为 click）
        return DataBindingConfig(
            R.layout.fragment_mine,
            3,
            mMineViewModel
        )
                .addBindingParam(1, ClickProxy())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Debug mode is on whenever the app's package name lacks the production marker string, so
        // builds carrying that string never get the test dialog.
        val debugMode = AppUtils.getAppPackageName().contains("com.qizhi.journal.prod").not()
        if (debugMode) {
            requireView().findViewById<ShapeableImageView>(R.id.img_me_avatar).setOnLongClickListener {
                val builder = AlertDialog.Builder(mContext)
                builder.setTitle("请输入测试地址")
                val et = EditText(mContext)
                et.setText("http://203.0.113.10/index5.html")
                builder.setView(et)
                builder.setPositiveButton("跳转") { dialog, which ->
                    val url = et.text.toString().trim()
                    // The trimmed text goes to openUrl as typed, with no format check here, so
                    // even an empty entry is passed on.
                    QZAppOpenUtils.openUrl(mContext!!, url)
                    dialog.dismiss()
                }
                val dialogT = builder.create()
                dialogT.show()
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
        }

        mMineViewModel?.setInfo()
        // Bound to viewLifecycleOwner, so the subscription ends with the view. The payload is
        // typed Any, so it is checked before use.
        LiveEventBus.get<Any>("flag_refresh_flaghome").observe(viewLifecycleOwner) {
            CRLog.d("pipo", "刷新旗帜币数量：$it")
            // Only a non-empty String other than "0" updates both the view model and the coin
            // text. For example, "120" shows 120, while "0", "" or an Int payload leaves the old
            // count in place.
            if (it is String && it.isNotEmpty()) {
                if (it != "0") {
                    mMineViewModel?.setQzsum(it.toString())
                    val coinView = requireView().findViewById<TextView>(R.id.tv_coin)
                    coinView.text = it.toString()
                }
            }
        }
    }

    override fun initViewModel() {
        mMineViewModel = getFragmentViewModel(MineViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Null user info is skipped, so the avatar and coin text keep their previous content.
        mMineViewModel?.getUserInfo()?.observe(viewLifecycleOwner) {
            if(it==null){
                return@observe
            }
            Glide
                .with(mContext)
                .load(it.avatar)
                .placeholder(R.mipmap.mine_default_header)
                .into(requireView().findViewById<ShapeableImageView>(R.id.img_me_avatar))
            val coinView = requireView().findViewById<TextView>(R.id.tv_coin)
            coinView.text = it.coin.toString()
            // A null or empty nickname leaves the current name in the view model unchanged.
            if(it.nickname.isNotNullOrEmpty()){
                mMineViewModel?.setName(it.nickname!!)
            }
        }
    }



    /**
     * 打开子应用的 index.html 页面
     * @param subAppId
     */
    private fun openSubapp(subAppId: String) {
        val orderNo: Bundle? = null
        CBFramework.getCBH5BusinessService().startH5AppPage(
            activity,
            subAppId,
            "index.html",
            orderNo
        )
    }

    inner class ClickProxy {
        fun back() {
        }

        /**
         * Dispatches by view id, and unlisted ids fall into the empty else branch. The about and
         * settings entries start an activity only when activity is non-null. History and comments
         * only show a coming-soon toast.
         */
        fun onClick(view: View) {
            when (view.id) {
                R.id.cl_money_layout -> {
                    //钱包
                    val exchangeUrl = QZAppOpenUtils.coinExchangeListUrl
                    QZAppOpenUtils.openUrl(mContext, exchangeUrl)

                }
                R.id.ll_qizhi_coin_layout -> {
                    //旗帜币
                    val exchangeUrl = QZAppOpenUtils.luckyCanvasListUrl
                    QZAppOpenUtils.openUrl(mContext, exchangeUrl)
                }
                R.id.rl_item_collect -> {
                    //我的收藏
                    val collectRoute = QZAppOpenUtils.myCollectionUrl
                    QZAppOpenUtils.openUrl(mContext, collectRoute)
                }
                R.id.rl_item_history -> ToastUtils.showShort("敬请期待")
                R.id.rl_item_subscription -> {
                    //我的关注
                    val followRoute = QZAppOpenUtils.myFollowUrl
                    QZAppOpenUtils.openUrl(mContext, followRoute)
                }
                R.id.rl_item_comment -> ToastUtils.showShort("敬请期待")
                R.id.rl_item_likes -> {
                    //我的点赞
                    val likesRoute = QZAppOpenUtils.likesUrl
                    QZAppOpenUtils.openUrl(mContext, likesRoute)
                }
                R.id.rl_item_about -> activity?.let {
                    it.startActivity(Intent(it, AboutActivity::class.java))
                }
                //头像
                R.id.img_me_avatar,
                R.id.qmui_frame_layout -> {
                    val exchangeUrl = QZAppOpenUtils.informationUrl
                    QZAppOpenUtils.openUrl(mContext, exchangeUrl)
                }
                //设置
                R.id.rl_item_setting -> activity?.let {
                    it.startActivity(Intent(it, SettingActivity::class.java))
                }
                //意见反馈
                R.id.rl_item_feedback -> {
                    val feedbackPage = QZAppOpenUtils.feedbackUrl
                    QZAppOpenUtils.openUrl(mContext, feedbackPage)
                }
                //消息
                R.id.rl_item_msg -> {
                    val msgCenterPage = QZAppOpenUtils.messageCenterUrl
                    QZAppOpenUtils.openUrl(mContext, msgCenterPage)
                }
                R.id.tv_label_money ->{
                    // The coin rule page uses a fixed address rather than one taken from
                    // QZAppOpenUtils.
                    QZAppOpenUtils.openUrl(mContext, "https://app.coinsite.example/coinRule")
                }
                else -> {}
            }
        }
    }
}
