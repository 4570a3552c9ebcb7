/*
 * Switches the app between a default and a "black" colour skin using the skin-support library.
 * When the view is created, it reads the saved skin name from `SkinPreference` and checks the
 * matching radio button. The click proxy's check-change handler then loads the black skin or
 * restores the default.
 */
package com.brarator.asp.cherry.flag.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RadioGroup
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.state.ColorThemeViewModel
import skin.support.SkinCompatManager
import skin.support.utils.SkinPreference

class ThemeFragment : BaseFragment() {

    private var mColorThemeViewModel: ColorThemeViewModel? = null


    private val TAG = "ThemeFragment"

    override fun getDataBindingConfig(): DataBindingConfig {
        // 3 is the binding variable id of the view model
        return DataBindingConfig(R.layout.fragment_theme, 3, mColorThemeViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    override fun initViewModel() {
        mColorThemeViewModel = getFragmentViewModel(ColorThemeViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRg()

    }

    /**
     * Maps the stored skin name to a radio button id. Only "black" selects the black button; an
     * empty name or any other value selects the default.
     */
    private fun initRg() {
        mColorThemeViewModel?.title?.value = "颜色主题换肤"
        val sp: SkinPreference = SkinPreference.getInstance()
        val skin = sp.skinName

        var checkId = R.id.rb_skin_default

        // For example, a stored "black" gives `rb_skin_black`, while an empty string leaves
        // `checkId` at `rb_skin_default`.
        if (!TextUtils.isEmpty(skin)) {
            when (skin) {
                "black" -> {
                    checkId = R.id.rb_skin_black

                }
                else -> {
                    checkId = R.id.rb_skin_default

                }
            }
        }

        // `requireView` throws if there is no view. This function is only called from
        // `onViewCreated` after `super`, when the view exists.
        requireView().findViewById<RadioGroup>(R.id.rg_skin).check(checkId)
    }

    inner class ClickProxy {
        /**
         * Receives the id of the newly checked button. Any id other than the two listed falls
         * through with no action.
         */
        fun OnCheckedChangeListener(checkedId: Int) {
            Log.d(TAG, "checkedId:$checkedId")
            when (checkedId) {
                R.id.rb_skin_default -> {
                    // 恢复默认皮肤
                    SkinCompatManager.getInstance().restoreDefaultTheme()
                }

                R.id.rb_skin_black -> {
                    // 加载黑色皮肤
                    SkinCompatManager.getInstance().loadSkin("black", 1)
                }
            }
        }


        fun back() {
            nav().navigateUp()
        }

        /**
         * Only a click on `ll_setting_theme` navigates; clicks on other views are ignored.
         */
        fun onClick(view: View) {
            if (view.id == R.id.ll_setting_theme) {
                nav().navigate(R.id.action_mainFragment_to_settingFragment)
            }
        }
    }
}
