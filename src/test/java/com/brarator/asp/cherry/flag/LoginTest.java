package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.navigation.fragment.NavHostFragment;

import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.base.util.MMKVUtil;
import com.brarator.asp.cherry.flag.bean.LoginDataBean;
import com.brarator.asp.cherry.flag.ui.fragment.LoginFragment;
import com.brarator.asp.cherry.flag.ui.fragment.MainFragment;
import com.dranolia.cherryx.business.core.CBFramework;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * SMS login on LoginFragment (nav_main's loginFragment): the stand-in's picture captcha shown,
 * the SMS code asked for with its text, the code typed, the agreement ticked; the login keeps the
 * tokens and the user and goes on to the tab host.
 */
public class LoginTest extends ScreenTestBase {

    @Test
    public void smsLoginStoresTheTokensAndTheUserAndOpensTheTabs() throws Exception {
        NavHostFragment nav = navHost(R.id.loginFragment);
        LoginFragment login = (LoginFragment) shown(nav);
        View page = login.requireView();
        ImageView captcha = page.findViewById(R.id.upass_iv_code);
        await(() -> captcha.getDrawable() instanceof BitmapDrawable);
        String reqNo = openCaptcha(login);

        ((EditText) page.findViewById(R.id.upass_et_username)).setText(PHONE);
        ((EditText) page.findViewById(R.id.upass_et_pic)).setText(captchaText(reqNo));
        View getCode = page.findViewById(R.id.cb_code);
        getCode.performClick();
        await(() -> !getCode.isEnabled());
        assertEquals("验证码已成功发送", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.upassEtCode)).setText(smsCode(PHONE));
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        page.findViewById(R.id.llSettingLoginout).performClick();
        await(() -> nav.getNavController().getCurrentDestination().getId() == R.id.mainFragment);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(nav) instanceof MainFragment);

        String loginToken = CRDbUtil.INSTANCE.getKvData("login_token", CacheLevel.ALL);
        String authToken = CRDbUtil.INSTANCE.getKvData("auth_token", CacheLevel.ALL);
        assertFalse(loginToken.isEmpty());
        assertFalse(authToken.isEmpty());
        assertEquals(authToken, CBFramework.INSTANCE.getCBDataPersistService().decodeString("token"));
        LoginDataBean user = MMKVUtil.getInstance().getObjectData("user_info", LoginDataBean.class);
        assertEquals(loginToken, user.getData().getUserInfo().getExtraAttribute().getToken());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndANewCaptchaAsked() throws Exception {
        NavHostFragment nav = navHost(R.id.loginFragment);
        LoginFragment login = (LoginFragment) shown(nav);
        View page = login.requireView();
        String reqNo = openCaptcha(login);
        ((EditText) page.findViewById(R.id.upass_et_username)).setText(PHONE);
        ((EditText) page.findViewById(R.id.upass_et_pic)).setText(captchaText(reqNo));
        page.findViewById(R.id.cb_code).performClick();
        await(() -> !page.findViewById(R.id.cb_code).isEnabled());

        String wrong = "000000".equals(smsCode(PHONE)) ? "111111" : "000000";
        ((EditText) page.findViewById(R.id.upassEtCode)).setText(wrong);
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        page.findViewById(R.id.llSettingLoginout).performClick();
        await(() -> "".equals(login.getLoginViewModel().getCode().get()));
        assertEquals(R.id.loginFragment, nav.getNavController().getCurrentDestination().getId());
    }

    /** 登录 with the agreement not ticked asks for it in a dialog naming both agreements. */
    @Test
    public void loginWithTheAgreementUntickedAsksForIt() throws Exception {
        View page = shown(navHost(R.id.loginFragment)).requireView();
        ((EditText) page.findViewById(R.id.upass_et_username)).setText(PHONE);
        ((EditText) page.findViewById(R.id.upass_et_pic)).setText("abcd");
        ((EditText) page.findViewById(R.id.upassEtCode)).setText("123456");
        page.findViewById(R.id.llSettingLoginout).performClick();
        assertEquals(List.of("请阅读并同意以下条款", "《服务协议》", "《隐私政策》", "同意"),
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /** The request number of the captcha the page shows (one the stand-in holds open). */
    private static String openCaptcha(LoginFragment login) throws Exception {
        await(() -> {
            try {
                String reqNo = login.getLoginViewModel().getValidCodeNo().getValue();
                return reqNo != null && captchaText(reqNo) != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return login.getLoginViewModel().getValidCodeNo().getValue();
    }
}
