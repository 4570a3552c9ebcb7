/*
 * Drives a phone-number login screen that needs an image captcha, an SMS code and agreement
 * consent before it submits credentials through LoginViewModel. Layout clicks reach ClickProxy
 * through data binding, and its methods read and reset the view model's observable fields
 * (userName, code, codeImage), then react to the LiveData that the view model returns. Requesting
 * an SMS code disables the code button and starts a 60-second CountDownTimer that re-enables it,
 * and onDestroyView cancels that timer. A failed code request or login clears both code fields and
 * reloads the captcha image. A successful login stores the token and navigates to the main
 * fragment.
 */
package com.brarator.asp.cherry.flag.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.Observable

import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.blankj.utilcode.util.RegexUtils
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.state.LoginViewModel
import com.brarator.asp.cherry.flag.ui.UserAgreementDialog
import com.brarator.asp.cherry.flag.ui.activity.AgreementActivity
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.brarator.asp.cherry.flag.widget.ClearEditText
import com.brarator.asp.cherry.flag.widget.ShowPwdEditText
import com.brarator.asp.common.keyboard.AspKeyboardManager
import com.brarator.asp.common.keyboard.bean.ETInputTypeBean
import com.brarator.asp.common.keyboard.enums.KBInputType
import com.brarator.asp.common.keyboard.enums.KBRandomType
import com.brarator.asp.common.keyboard.enums.KBStyleType
import com.brarator.asp.common.keyboard.enums.KBTheme
import com.dranolia.cherryx.business.core.CBFramework

class LoginFragment : BaseFragment() {
    /**
     * Assigned in initViewModel, and every access is null-safe, so calls made while it is still
     * null do nothing.
     */
    var loginViewModel: LoginViewModel? = null


    //单位毫秒  倒计时60秒
    val TOTAL_TIME: Long = 60000


    /**
     * Created once per view in initCountDown and started by onGetConeListener after a code has
     * been sent.
     */
    var mCountDownTimer: CountDownTimer? = null

    private var llLoginAgreement: LinearLayout? = null
    private var authView: View? = null
    private var mKeyboardUtil: com.brarator.asp.common.keyboard.AspKeyboardUtil? = null
    /**
     * When true, goLogin shows the agreement prompt even if the checkbox is ticked; onConsent
     * resets it to false.
     */
    private var isUpAgreement = false
    override fun getDataBindingConfig(): DataBindingConfig {
        // binding variable ids: 3 = view model, 1 = click proxy
        return DataBindingConfig(R.layout.fragment_password, 3, loginViewModel)
            .addBindingParam(1, ClickProxy())
    }

    /**
     * Inner class, so each instance shares the fragment's view model, timer and views, which lets
     * shakeAgreement build a fresh one to retry goLogin.
     */
    inner class ClickProxy {
        fun close() {
            nav().navigateUp()
        }


        /**
         * The two agreement links open the same activity; the "type" extra ("1" or "2") selects
         * which text it shows.
         */
        fun onClick(view: View) {
            when (view.id) {
                R.id.tv_agree1 -> {
                    activity?.apply {
                        val intent = Intent(this, AgreementActivity::class.java)
                        intent.putExtra("type", "1")
                        startActivity(intent)
                    }
                }
                R.id.tv_agree2 -> {
                    activity?.apply {
                        val intent = Intent(this, AgreementActivity::class.java)
                        intent.putExtra("type", "2")
                        startActivity(intent)
                    }
                }
            }
        }


        /**
         * Each call observes a new LiveData from getCodeImg and loads the emitted image source
         * into the captcha ImageView with Glide.
         */
        fun onGetCodeImg() {
            loginViewModel?.getCodeImg()?.observe(viewLifecycleOwner) {
                CRLog.i("onGetCodeImg", "onGetCodeImg$it")
                Glide.with(requireActivity())
                    .load(it)
                    .into(requireView().findViewById<ImageView>(R.id.upass_iv_code))
            }
        }

        /**
         * Checks run in order (non-empty phone, mobile format, non-empty captcha), and the first
         * failure shows a toast and returns without a request.
         */
        fun onGetConeListener() {
            val phone = requireView().findViewById<ClearEditText>(R.id.upass_et_username).text.toString()

            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("请输入用户名")
                return
            }

            if (!RegexUtils.isMobileSimple(phone)) {
                ToastUtils.showShort("手机号码格式不正确")
                return
            }

            val code = requireView().findViewById<EditText>(R.id.upass_et_pic).text.toString()
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入图形码")
                return
            }
            //发送验证码
            loginViewModel?.getValidCodes()?.observe(viewLifecycleOwner) {
                // An empty result is treated as a failed send, so both inputs are cleared and a
                // new captcha is fetched instead of starting the countdown.
                if (TextUtils.isEmpty(it)) {
                    loginViewModel?.codeImage?.set("")
                    loginViewModel?.code?.set("")
                    onGetCodeImg()
                } else {
                    ToastUtils.showShort("验证码已成功发送")
                    val appPackageName = AppUtils.getAppPackageName()
                    // When the package name contains this identifier, the returned value is not
                    // copied into the code field. Otherwise it is pre-filled into the SMS code
                    // input.
                    if (appPackageName.contains("com.qizhi.journal.prod")) {
                        loginViewModel?.code?.set("")
                    } else {
                        loginViewModel?.code?.set(it)
                    }
                    // The button stays disabled until the timer's onFinish re-enables it, which
                    // blocks repeat requests during the 60 seconds.
                    requireView().findViewById<TextView>(R.id.cb_code).isEnabled = false

                    mCountDownTimer?.start()
                }
            }


        }

        /**
         * Validation runs in this order: name, SMS code, captcha, then phone format. A toast names
         * the first missing or invalid input.
         */
        fun goLogin() {
            val name = loginViewModel?.userName?.get()
            if (name.isNullOrEmpty()) {
                ToastUtils.showShort("请输入用户名")
                return
            }
            val code = loginViewModel?.code?.get()
            if (code.isNullOrEmpty()) {
                ToastUtils.showShort("请输入验证码")
                return
            }
            val codeImage = loginViewModel?.codeImage?.get()
            if (codeImage.isNullOrEmpty()) {
                ToastUtils.showShort("请输入图形码")
                return
            }

            val phone = loginViewModel?.userName?.get()
            if (!RegexUtils.isMobileSimple(phone)) {
                ToastUtils.showShort("手机号码格式不正确")
                return
            }
            val checkbox: CheckBox = requireView().findViewById(R.id.checkbox);
            // An unticked checkbox, or a pending isUpAgreement flag, routes to the agreement
            // prompt instead of calling toLogin.
            if (!checkbox.isChecked || isUpAgreement) {
                shakeAgreement()
            } else {
                loginViewModel?.apply {
                    toLogin()?.observe(viewLifecycleOwner) {
                        CRLog.i("TAG", "登录返回结果：onChanged 执行LoginDataBean")
                        // A null emission is handled like a failure: the inputs are reset and the
                        // captcha is refreshed without a message.
                        if (it == null) {
                            loginViewModel?.codeImage?.set("")
                            loginViewModel?.code?.set("")
                            onGetCodeImg()
                        } else {
                            // Status "0" means success. Any other status resets the codes and
                            // shows the server's errorInfo.
                            if ("0" == it.status) {
                                val token = it.data.token
                                // The token is stored under the key "token" through the framework
                                // persistence service; the "" + token concatenation always writes
                                // a String.
                                CBFramework.getCBDataPersistService().encode("token", "" + token)
                                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show()
                                nav().navigate(R.id.action_loginFragment_to_MainFragment)
                            } else {
                                loginViewModel?.codeImage?.set("")
                                loginViewModel?.code?.set("")
                                onGetCodeImg()
                                val errorInfo = it.errorInfo
                                Toast.makeText(activity, "登录失败，$errorInfo", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }

        fun onCheckedChangeListener(showPwdEditText: ShowPwdEditText, isChecked: Boolean) {
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any change to the user name or SMS code triggers setIsLogin, so the view model can
        // recompute its login-enabled state. These callbacks are registered only if loginViewModel
        // is already set at this point.
        loginViewModel?.userName?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                loginViewModel?.setIsLogin()
            }
        })
        //监听获取的验证码
        loginViewModel?.code?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                loginViewModel?.setIsLogin()
            }
        })
    }

    override fun initViewModel() {
        // The view model comes from getAppViewModelProvider rather than a fragment-scoped
        // provider.
        loginViewModel = getAppViewModelProvider()[LoginViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both code fields are cleared on each new view, so the inputs start empty before a fresh
        // captcha is loaded below.
        loginViewModel?.code?.set("")
        loginViewModel?.codeImage?.set("")
        initKeyboard(
            KBStyleType.KBStyle_INPUT_ZS,
            KBTheme.WHITE,
            requireView().findViewById(R.id.upass_et_password)
        )

        // The timer is created here, before any code request, so mCountDownTimer?.start() in
        // onGetConeListener has an instance to start.
        initCountDown()


        loginViewModel?.getCodeImg()?.observe(viewLifecycleOwner) {
            Glide.with(requireActivity())
                .load(it)
                .into(requireView().findViewById<ImageView>(R.id.upass_iv_code))
        }

    }

    /**
     * 启动密码键盘
     */
    private fun initKeyboard(kb_style: KBStyleType, kb_theme: KBTheme, password: android.widget.EditText) {
        // Attaches a custom keyboard under rootView to the password field: letter input, every key
        // position randomized, and entered text shown.
        mKeyboardUtil = AspKeyboardManager.with(activity)
            .setRootView(requireView().findViewById(R.id.rootView))
            .setKBStyleType(kb_style)
            .setInputType(KBInputType.INPUTTYPE_ABC)
            .setRandomType(KBRandomType.ALL)
            .setKeyboardTip("Cherry平台安全键盘")
            .setTheme(kb_theme)
            .skipSecurityStrategy(false)
            .showInputPwdText(true)
            .setSwitchVisable(0)
            .into(
                ETInputTypeBean(
                    password,
                    KBInputType.INPUTTYPE_ABC
                )
            )
    }


    /**
     * Ticks every 1000 ms for TOTAL_TIME. onTick greys out the code button and shows the remaining
     * seconds, and onFinish restores its colours, text and enabled state.
     */
    private fun initCountDown() {
        //倒计时60秒，一次1秒
        mCountDownTimer = object : CountDownTimer(TOTAL_TIME, 1000) {
            // 计时完毕时触发
            override fun onFinish() {
                //重新给Button设置文字
                CRLog.d("countDownTimer", "==倒计时结束")
                requireView().findViewById<TextView>(R.id.cb_code).setClickable(true)
                requireView().findViewById<TextView>(R.id.cb_code).setBackgroundResource(R.drawable.base_bg_btn_ef4d4c_7)
                requireView().findViewById<TextView>(R.id.cb_code)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.app_color_ffffff))
                requireView().findViewById<TextView>(R.id.cb_code).setEnabled(true);
                requireView().findViewById<TextView>(R.id.cb_code).setText("获取验证码");
            }

            // 计时过程显示
            override fun onTick(millisUntilFinished: Long) {
                // For example, 45300 ms left gives 45300 / 1000 = 45 and 45 % 60 = 45, so the
                // button reads "45 s".
                val l = millisUntilFinished / 1000 % 60

                requireView().findViewById<TextView>(R.id.cb_code).setClickable(false)
                requireView().findViewById<TextView>(R.id.cb_code).setBackgroundResource(R.drawable.base_bg_btn_f2f2f4_7)
                requireView().findViewById<TextView>(R.id.cb_code)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.app_color_999999))
                requireView().findViewById<TextView>(R.id.cb_code).setText("$l s");
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops onTick and onFinish from calling requireView() after the view is
        // gone, where it would throw IllegalStateException.
        mCountDownTimer?.cancel()
    }

    private fun shakeAgreement() {
        val shake = AnimationUtils.loadAnimation(mContext, R.anim.shake_agreement);//加载动画资源文件
        llLoginAgreement?.startAnimation(shake);
        // Shows the agreement dialog after the shake. Consenting ticks the checkbox, clears
        // isUpAgreement and calls goLogin again, which now passes the agreement check.
        UserAgreementDialog(mContext).setIsUpAgreement(isUpAgreement).setConsentListener(object :
            UserAgreementDialog.ConsentListener {
            override fun onConsent() {
                val checkbox: CheckBox? = requireView().findViewById(R.id.checkbox);
                checkbox?.isChecked = true
                isUpAgreement = false
                ClickProxy().goLogin()
            }
        })
            .show()
    }
}
