/*
 * Shows one short video in a full-screen page, together with its publisher details, like and
 * favorite counts, a description that collapses to two lines, and share actions. The entity
 * arrives through the fragment arguments and is read in onViewCreated, which fills the views and
 * wires every click handler. The VideoView is built once per view and is attached and started by
 * setAndPlayVideo from onResume. isJump links the avatar click to onPause and onResume, so that
 * returning from the account page resumes the video instead of reloading it. Play-state callbacks
 * show or hide the cover image and report each playback start to the view model.
 */
package com.brarator.asp.cherry.flag.ui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ClipboardUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.base.ui.util.Base64Utils
import com.brarator.asp.cherry.base.ui.widget.RoundImageView
import com.brarator.asp.cherry.base.util.QZAppOpenUtils
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.ShortVideoEntity
import com.brarator.asp.cherry.flag.state.ShortVideoViewModel
import com.brarator.asp.cherry.flag.ui.view.TikTokView
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.brarator.asp.cherry.flag.util.ToolUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.caltanex.WXShare
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

/**
 * Registers itself as the VideoView state listener, so onPlayStateChanged runs for the player's
 * state changes until onDestroyView removes it.
 */
class ShortVideoPlayFragment : BaseFragment(),BaseVideoView.OnStateChangeListener {

    private val TAG = ShortVideoPlayFragment::class.java.canonicalName
    /**
     * Read from the arguments in onViewCreated, then changed in place by the like and favorite
     * handlers, so the counts and icons follow the server responses.
     */
    var mShortVideoEntity: ShortVideoEntity? = null
    private var position:Int = 0
    /**
     * Created once in onViewCreated but not attached there; setAndPlayVideo detaches it and
     * re-adds it to the container each time it plays.
     */
    var mVideoView: VideoView? = null
    private var mController:StandardVideoController? = null
    var mShortVideoViewModel: ShortVideoViewModel? = null
    /**
     * Set only by the avatar click before an external page opens; onPause then pauses instead of
     * releasing, and onResume resumes and clears it instead of restarting from scratch.
     */
    var isJump:Boolean =false
    /**
     * Also fixes the cut point: the collapsed text ends where line MAX_LINES - 1 (the second line,
     * zero-based) ends.
     */
    val MAX_LINES = 2 // Number of lines before collapsing
    val EXPAND_TEXT = "展开"
    val COLLAPSE_TEXT = "收起"

    /**
     * Takes the view model from getAppViewModelProvider, so the instance can be shared beyond this
     * fragment; it must run before getDataBindingConfig reads mShortVideoViewModel.
     */
    override fun initViewModel() {
        mShortVideoViewModel = getAppViewModelProvider().get(ShortVideoViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // 3: binding variable id of the view model
        return DataBindingConfig(R.layout.fragment_short_video_play, 3, mShortVideoViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    inner class ClickProxy {
        fun back() {

        }
    }

    companion object {
        @JvmStatic
        fun newInstance(bean:ShortVideoEntity?,position:Int) =
            ShortVideoPlayFragment().apply {
                // The keys "bean" and "position" must match the ones read back in onViewCreated.
                arguments = Bundle().apply {
                    putSerializable("bean", bean)
                    putInt("position",position)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CRLog.i(TAG,"onViewCreated ")
        //设置字色为深色，字为黑色
        QMUIStatusBarHelper.setStatusBarDarkMode(activity)
        mShortVideoEntity = arguments?.getSerializable("bean") as ShortVideoEntity?
        position = arguments?.getInt("position") ?:0

        Glide.with(mContext).load(mShortVideoEntity?.logo).into(requireView().findViewById<RoundImageView>(R.id.riv_img))
        Glide.with(mContext).load(mShortVideoEntity?.coverImage).into(requireView().findViewById<ImageView>(R.id.iv_thumb))
        requireView().findViewById<TextView>(R.id.tv_name).text = mShortVideoEntity?.qizhiName
        requireView().findViewById<TextView>(R.id.tv_time).text = mShortVideoEntity?.publishDate
        requireView().findViewById<TextView>(R.id.tv_descrip).text = mShortVideoEntity?.videoCopywriting ?:""
        // Counts of 10000 or more are shown in units of ten thousand with one decimal, e.g. 12345
        // / 10000 = 1.2345, which prints as "1.2万"; smaller counts print as plain integers.
        var num = mShortVideoEntity?.praises ?:0
        if(num >= 10000) {
            requireView().findViewById<TextView>(R.id.tv_num).text = String.format("%.1f万",num.toFloat()/10000);
        } else {
            requireView().findViewById<TextView>(R.id.tv_num).text = (mShortVideoEntity?.praises ?:0).toString()
        }
        // Only an isLike of 0 shows the outline icon; any other value shows the liked icon, and
        // the favorite icon below follows the same rule.
        requireView().findViewById<ImageView>(R.id.iv_like).setImageResource(if (mShortVideoEntity?.isLike == 0) R.mipmap.ic_like_large else R.mipmap.ic_liked_large)
        requireView().findViewById<ImageView>(R.id.iv_collect).setImageResource(if (mShortVideoEntity?.isFavorite == 0) R.mipmap.ic_collect_large else R.mipmap.ic_collected_large)

        // The TikTokView from the layout becomes a component of the controller, and the controller
        // is handed to the VideoView, so the controls react to the player's state.
        mController = StandardVideoController(mContext)
        val tikTokView = requireView().findViewById<TikTokView>(R.id.tiktok_View)
        mController?.addControlComponent(tikTokView,true)

        //创建VideoView实例
        mVideoView = VideoView(mContext)
        //循环播放
        mVideoView?.setLooping(true)
        mVideoView?.setVideoController(mController)
        mVideoView?.addOnStateChangeListener(this)

        //展开收起
        val tvDescrip = requireView().findViewById<TextView>(R.id.tv_descrip)
        // lineCount and layout are only valid after measurement, so the collapse check waits for
        // the first pre-draw pass instead of running here.
        tvDescrip.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (requireView().findViewById<TextView>(R.id.tv_descrip) != null) {
                    // Short descriptions keep their plain text and get no click handler; only text
                    // longer than two lines is rebuilt.
                    if (requireView().findViewById<TextView>(R.id.tv_descrip).lineCount > MAX_LINES) {
                        // Example: if the second line ends at offset 40, the collapsed text keeps
                        // characters 0 to 36, then adds "..." and EXPAND_TEXT, so it stays about
                        // two lines long.
                        val lineEndIndex = requireView().findViewById<TextView>(R.id.tv_descrip).layout.getLineEnd(MAX_LINES - 1)
                        // The expanded form is the full description plus a space and
                        // COLLAPSE_TEXT, and both spans below are measured from the end of these
                        // built strings.
                        val text =
                            "${requireView().findViewById<TextView>(R.id.tv_descrip).text} ${COLLAPSE_TEXT}"
                        var ss =
                            text.subSequence(0, lineEndIndex - 3).toString() + "..."//截取3个省略号的长度
                        // 处理展开全文染色
                        ss += EXPAND_TEXT
                        val mSpannableStringBuilder = SpannableStringBuilder(ss)
                        val colorSpanGreen = ForegroundColorSpan(
                            ContextCompat.getColor(
                                mContext,
                                R.color.app_color_50ffffff
                            )
                        )
                        // Colours only the trailing EXPAND_TEXT characters, computed from
                        // ss.length so the offsets stay right whatever length the description has.
                        mSpannableStringBuilder.setSpan(
                            colorSpanGreen,
                            ss.length - EXPAND_TEXT.length,
                            ss.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )

                        // 处理收起染色
                        val ssb2 = SpannableStringBuilder(text)
                        // Colours the trailing COLLAPSE_TEXT in the expanded text in the same
                        // colour as the expand label.
                        ssb2.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.app_color_50ffffff
                                )
                            ),
                            text.length - COLLAPSE_TEXT.length,
                            text.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        requireView().findViewById<TextView>(R.id.tv_descrip).text = mSpannableStringBuilder

                        // Local state captured by the click lambda; it starts collapsed because
                        // the collapsed text is set just above, and each tap flips between ssb2
                        // and mSpannableStringBuilder.
                        var isExpanded = false

                        requireView().findViewById<TextView>(R.id.tv_descrip).setOnClickListener {
                            isExpanded = !isExpanded
                            if (isExpanded) {
                                requireView().findViewById<TextView>(R.id.tv_descrip).text = ssb2
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_descrip).text =
                                    mSpannableStringBuilder
                            }
                        }
                    }
                    // Runs whether or not the text was truncated, so the check happens once;
                    // returning true lets the current draw go ahead.
                    requireView().findViewById<TextView>(R.id.tv_descrip).viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })

        // 点赞
        requireView().findViewById<RelativeLayout>(R.id.rl_like).setOnClickListener {
            if (mShortVideoEntity != null) {
                // Saves the current state before the request; it is sent to the view model and
                // used later to flip the flag, so a later change to the entity does not alter what
                // this response toggles.
                val isLike = mShortVideoEntity!!.isLike
                mShortVideoViewModel?.toLikeOrCancelForVideo(mShortVideoEntity!!.id, isLike)
                    ?.observe(viewLifecycleOwner, Observer {
                        // Nothing local changes unless the LiveData delivers true.
                        if (it) {
                            mShortVideoEntity!!.isLike = if (isLike == 0) 1 else 0
                            if (mShortVideoEntity!!.isLike == 0) {
                                // The count is not lowered below zero when an unlike succeeds.
                                if (mShortVideoEntity!!.praises != 0) mShortVideoEntity!!.praises -= 1
                            } else {
                                mShortVideoEntity!!.praises += 1
                            }
                            if(mShortVideoEntity!!.praises >= 10000) {
                                requireView().findViewById<TextView>(R.id.tv_num).text = String.format("%.1f万",mShortVideoEntity!!.praises.toFloat()/10000);
                            } else {
                                // Same formatting rule as in onViewCreated, with zero shown as
                                // "0".
                                requireView().findViewById<TextView>(R.id.tv_num).text = if (mShortVideoEntity?.praises ?:0 != 0) mShortVideoEntity?.praises.toString() else "0"
                            }
                            requireView().findViewById<ImageView>(R.id.iv_like).setImageResource(if (mShortVideoEntity!!.isLike == 0) R.mipmap.ic_like_large else R.mipmap.ic_liked_large)
                        }
                    })
            }
        }

        // 收藏
        requireView().findViewById<RelativeLayout>(R.id.rl_collect).setOnClickListener {
            if (mShortVideoEntity != null) {
                // Despite the name, this holds isFavorite; the favorite flag flips the same way as
                // the like flag, but no count is kept for it.
                val isLike = mShortVideoEntity!!.isFavorite
                mShortVideoViewModel?.toFavoriteOrCancelForVideo(mShortVideoEntity!!.id, mShortVideoEntity!!.isFavorite)
                    ?.observe(viewLifecycleOwner, Observer {
                        if (it) {
                            mShortVideoEntity!!.isFavorite = if (isLike == 0) 1 else 0
                            requireView().findViewById<ImageView>(R.id.iv_collect).setImageResource(if (mShortVideoEntity!!.isFavorite == 0) R.mipmap.ic_collect_large else R.mipmap.ic_collected_large)
                        }
                    })
            }
        }

        // 分享
        requireView().findViewById<RelativeLayout>(R.id.rl_share).setOnClickListener {
            // Sharing stops with a toast when WXShare reports its app as not installed, so the
            // dialog never opens in that case.
            if (!WXShare.isWXAppInstalled(mContext)){
                ToastUtils.showShort("请先安装微信")
                return@setOnClickListener
            }
            mShortVideoEntity?.let { showShareDialog(it) }
        }

        // 头像
        requireView().findViewById<RoundImageView>(R.id.riv_img).setOnClickListener {
            if (mShortVideoEntity != null) {
                // Must be set before openUrl so the onPause that follows pauses the player instead
                // of releasing it.
                isJump = true
                val url = QZAppOpenUtils.getVideoAccountHome(mShortVideoEntity!!.qizhiId)
                QZAppOpenUtils.openUrl(mContext, url)
            }
        }
    }

    /**
     * Builds a bottom sheet whose four buttons each dismiss it first and then run their own
     * action.
     */
    fun showShareDialog(data:ShortVideoEntity) {
        var dialog = BottomSheetDialog(mContext)
        var view = LayoutInflater.from(mContext).inflate(R.layout.share_bottom_sheet_layout,null)
        view.findViewById<View>(R.id.share_friend).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
                // This option waits for the cover to load as a bitmap and passes it as a Base64
                // string; the share and the toShare report happen only in onResourceReady.
                Glide.with(mContext).asBitmap().load(data.coverImage).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val base64 = Base64Utils().bitmapToBase64(resource)
                        WXShare.shareUrlMsg(
                            mContext, 0, data.title,
                            data.videoCopywriting, QZAppOpenUtils.getShareVideoUrl(data.id), base64
                        )
                        mShortVideoViewModel?.toShare(data.id,true)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                })
            }
        })

        view.findViewById<View>(R.id.share_moment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
                // Unlike the first option, this one passes 1 and an empty thumbnail string, so it
                // shares at once without loading the cover.
                WXShare.shareUrlMsg(
                    mContext, 1, data.title,
                    data.videoCopywriting, QZAppOpenUtils.getShareVideoUrl(data.id), ""
                )
                mShortVideoViewModel?.toShare(data.id,true)
            }
        })

        view.findViewById<View>(R.id.share_copy_url).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
                // Copies the same share link built for the other options.
                val url = QZAppOpenUtils.getShareVideoUrl(data.id)
                ClipboardUtils.copyText(url)
            }
        })
        view.findViewById<View>(R.id.share_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
            }
        })

        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Releases any earlier playback and detaches the view from its old parent, because addView
     * fails if the view still has a parent.
     */
    fun setAndPlayVideo(){
        mVideoView?.release()
        ToolUtils().removeViewFormParent(mVideoView)
        //把videoView 添加到frameLayout,并播放url
        val frameLayout = requireView().findViewById<FrameLayout>(R.id.container)
        // Index 0 places the video below the container's other children, so the cover and controls
        // stay drawn on top of it.
        frameLayout.addView(mVideoView, 0)
        mVideoView?.setUrl(mShortVideoEntity?.videoUrl)
        mVideoView?.start()
    }

    override fun onResume() {
        super.onResume()
        CRLog.i(TAG,"onResume ")
        // Coming back from the avatar jump, the paused player resumes; otherwise the video is
        // rebuilt and restarts from its URL.
        if(isJump){
            isJump = false
            mVideoView?.resume()
        } else {
            setAndPlayVideo()
        }
    }

    /**
     * Removes the listener before release so later player callbacks do not reach this fragment,
     * whose view is being torn down.
     */
    override fun onDestroyView() {
        mVideoView?.removeOnStateChangeListener(this)
        mVideoView?.release()
        super.onDestroyView()
    }

    /**
     * Mirrors onResume: the jump case only pauses so resume works, and every other case releases
     * the player, which setAndPlayVideo restarts later.
     */
    override fun onPause() {
        super.onPause()
        CRLog.i(TAG,"onPause ")
        if(isJump){
            mVideoView?.pause()
        } else {
            mVideoView?.release()
        }
    }

    override fun onPlayStateChanged(playState: Int) {
        CRLog.i(TAG,"playState:$playState ")
        when (playState) {
            // 空闲：重新显示封面
            0 ->{
                // Resets alpha as well, because the fade in state 4 leaves the cover at alpha 0.
                requireView().findViewById<ImageView>(R.id.iv_thumb)?.visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_thumb)?.alpha = 1.0f
            }
            // 播放中：隐藏封面并增加播放次数
            3 ->{
                requireView().findViewById<ImageView>(R.id.iv_thumb)?.visibility = View.GONE
                mShortVideoEntity?.id?.let {
                    // Runs each time state 3 is reported, so each playback start asks the view
                    // model to add to the play count; the observer only logs the result.
                    mShortVideoViewModel?.increaseNumber(it)?.observe(
                        viewLifecycleOwner,
                        Observer {
                            CRLog.i(TAG,"次数增加成功")
                        })
                }
            }
            // 暂停：封面淡出
            4 ->{
                // Uses ObjectAnimator's default duration, since no duration is set.
                ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_thumb), "alpha", 1.0f, 0.0f).apply {
                    // 在动画结束后将view设置为不可见，并将透明度参数设置为透明状态
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            // 动画开始时不需要进行任何操作
                        }

                        // Sets the end values directly so the cover is left invisible and hidden
                        // even after the fade finishes.
                        override fun onAnimationEnd(animation: Animator) {
                            // 动画结束后将view设置为不可见，并将透明度参数设置为透明状态
                            requireView().findViewById<ImageView>(R.id.iv_thumb)?.alpha = 0f
                            requireView().findViewById<ImageView>(R.id.iv_thumb)?.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            // 动画被取消时不需要进行任何操作
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                            // 动画重新开始时不需要进行任何操作
                        }
                    })
                    start()
                }
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }
}
