/*
 * Sets up the home screen's binding and two view models, and lays out an auto-scrolling picture
 * carousel. initUltraViewPager sizes the UltraViewPager as a percentage of screen width, with
 * height following the picture's aspect ratio. It then centers the pager with equal margins and
 * attaches an UltraPagerAdapter in infinite-loop, auto-scroll mode. The adapter inflates one image
 * page per position, maps the position onto the picture list with a modulo, and loads each picPath
 * through CBFramework's image service.
 */
package com.brarator.asp.cherry.flag.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import com.brarator.asp.cherry.api.outer.CRDevice
import com.brarator.asp.cherry.base.ui.bean.OfficeScrollPic
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.state.MainViewModel
import com.brarator.asp.cherry.flag.state.ScrollpicViewModel
import com.brarator.asp.cherry.mpsui.viewpager.UltraViewPager
import com.dranolia.cherryx.business.core.CBFramework

/**
 * 首页
 */
class HomeFragment : BaseFragment(){
    private val TAG = HomeFragment::class.java.simpleName
    private var mMainViewModel: MainViewModel? = null
    private var mScrollpicViewModel: ScrollpicViewModel? = null

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_home, 3, mMainViewModel)
            .addBindingParam(BR.click, ClickProxy())

    }

    override fun initViewModel() {
        mMainViewModel = getFragmentViewModel(MainViewModel::class.java)
        mScrollpicViewModel = getFragmentViewModel(ScrollpicViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * 按比例设置广告页的比例
     */
    private fun initUltraViewPager(data: List<OfficeScrollPic>?, interval: Int, scale: Int, width: Int, height: Int) {
        // A null or empty list leaves the pager as it is, which also keeps the adapter's modulo
        // from dividing by zero.
        if (data == null || data.isEmpty()) {
            return
        }
        // The as cast yields null if the pager is missing but throws if its params are not
        // ConstraintLayout params; the !! below then requires them to exist.
        val layoutParams = requireView().findViewById<UltraViewPager>(R.id.ultraViewPager)?.layoutParams as ConstraintLayout.LayoutParams?
        //根据展示比例和图片比例，计算图片展示宽高
        layoutParams?.width = CRDevice.screenWidth() * scale / 100
        // This uses integer math with width as divisor, so width must be non-zero. A screen of
        // 1080 and scale 90 give width 972, and a 750 by 300 picture gives height 972 * 300 / 750
        // = 388.
        layoutParams!!.height = layoutParams.width * height / width
        // Splitting the leftover width equally between the two sides centers the pager, here (1080
        // - 972) / 2 = 54.
        layoutParams.leftMargin = (CRDevice.screenWidth() - layoutParams.width) / 2
        layoutParams.rightMargin = layoutParams.leftMargin
        requireView().findViewById<UltraViewPager>(R.id.ultraViewPager)?.layoutParams = layoutParams
        requireView().findViewById<UltraViewPager>(R.id.ultraViewPager)?.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        val adapter = UltraPagerAdapter(data)
        requireView().findViewById<UltraViewPager>(R.id.ultraViewPager)?.adapter = adapter
        requireView().findViewById<UltraViewPager>(R.id.ultraViewPager)?.setInfiniteLoop(true)
        requireView().findViewById<UltraViewPager>(R.id.ultraViewPager)?.setAutoScroll(interval)
    }

    /**
     * Each inflated page view serves as its own key, so isViewFromObject compares by identity and
     * destroyItem removes that same view.
     */
    class UltraPagerAdapter(private val datas: List<OfficeScrollPic>) : PagerAdapter() {

        override fun getCount(): Int {
            return datas.size
        }

        /**
         * A null url is skipped, leaving the image view as inflated.
         */
        private fun displayImageViewAdv(context: Context, url: String?, tragetView: ImageView) {
            if (url == null) {
                return
            }
            CBFramework.getCBImageLoadService().loadNetImage(context, url, tragetView)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The page is inflated without a parent, and it is added to the container explicitly
            // before being returned.
            val view: View = LayoutInflater.from(container.context).inflate(R.layout.item_scrollpic_image, null)
            // The image id comes from com.brarator.asp.R, not this module's R.
            val imageView = view.findViewById<View>(com.brarator.asp.R.id.image) as ImageView
            // The modulo keeps any position inside the list: position 7 with 3 pictures uses index
            // 1.
            val pic = datas[position % datas.size]
            displayImageViewAdv(imageView.context, pic.picPath, imageView)
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!TextUtils.isEmpty(pic.detailPath)) {
                        val map = Bundle()
                        map.putBoolean("isLocalFile", false)
                        map.putString("desKey", "")
                        map.putString("appId", "")
                        map.putString("url", pic.detailPath)
                        map.putString("suffix", "")
                    }
                }
            })
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }

    inner class ClickProxy {
        fun back() {
        }
    }
}
