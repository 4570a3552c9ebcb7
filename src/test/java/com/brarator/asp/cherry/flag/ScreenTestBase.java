package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.blankj.utilcode.util.GsonUtils;
import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.cherry.api.builder.CRParameter;
import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.enums.EncryptType;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.api.outer.CRNetwork;
import com.brarator.asp.cherry.base.util.MMKVUtil;
import com.brarator.asp.cherry.flag.bean.LoginDataBean;
import com.brarator.asp.cherry.flag.util.LoginUtils;
import com.dranolia.cherryx.business.core.CBFramework;
import com.dranolia.cherryx.business.core.CRFrameworkParameter;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The flag screens against the backend stand-in: the SDK and the business core started as the
 * app's start does, a user logged in through the stand-in's captcha + SMS login (the tokens stored
 * where LoginViewModel stores them), and a page hosted in an AppCompatActivity.
 */
public abstract class ScreenTestBase extends SharedSessionTestBase {
    protected static final String PHONE = "13800000001";
    private static boolean started;

    @Before
    public void startApp() throws Exception {
        if (!started) {
            started = true;
            MMKVUtil.getInstance().init(RuntimeEnvironment.getApplication());
            CBFramework.INSTANCE.initSdk(RuntimeEnvironment.getApplication(),
                    new CRFrameworkParameter.Builder().build());
        }
    }

    /** The stand-in's SMS code last sent to phone. */
    protected static String smsCode(String phone) throws Exception {
        return (String) stand("smsCode", phone);
    }

    /** The text of the stand-in's picture captcha validCodeReqNo. */
    protected static String captchaText(String reqNo) throws Exception {
        return (String) stand("captchaText", reqNo);
    }

    private static Object stand(String name, String arg) throws Exception {
        Method m = Class.forName("stubs.server.QzEndpoints").getDeclaredMethod(name, String.class);
        m.setAccessible(true);
        return m.invoke(null, arg);
    }

    /** The data.data payload of a QZ answer. */
    protected static String payload(String answer) throws Exception {
        return new JSONObject(answer).getJSONObject("data").getString("data");
    }

    /**
     * Logs phone in on the stand-in (captcha, SMS code, qzLogin) and keeps the tokens where the
     * app's login keeps them: login_token and auth_token in the KV store.
     */
    public static void login(String phone) throws Exception {
        String q = "inf/api/appInterface/security/anon/sc_QZ/md_";
        JSONObject captcha = new JSONObject(payload(CRNetwork.INSTANCE.syncPost(q + "getPicCaptcha",
                new CRParameter.Builder().build().toString())));
        String reqNo = captcha.getString("validCodeReqNo");
        JSONObject sms = new JSONObject(payload(CRNetwork.INSTANCE.syncPost(q + "getPhoneValidCode",
                new CRParameter.Builder().add("phone", phone).add("validCode", captchaText(reqNo))
                        .add("validCodeReqNo", reqNo).build().toString())));
        JsonObject authParams = new CRParameter.Builder().add("phone", phone).add("validCode", smsCode(phone))
                .add("validCodeReqNo", sms.getString("phoneCodeReqNo")).build().getParameter();
        JSONObject answer = new JSONObject(CRNetwork.INSTANCE.syncPost("/app/auth/client/login",
                new CRParameter.Builder().add("authType", "qzLogin").add("authParams", authParams)
                        .add("deviceInfo", new JsonObject()).build().toString(), EncryptType.SM4));
        JSONObject data = answer.getJSONObject("data");
        CRDbUtil.INSTANCE.saveKvData("login_token",
                data.getJSONObject("userInfo").getJSONObject("extraAttribute").getString("token"), CacheLevel.ALL);
        CRDbUtil.INSTANCE.saveKvData("auth_token", data.getString("token"), CacheLevel.ALL);
    }

    /** The logged-in user stored where the app's logins store it (user_info), as the tab host's pages read it. */
    public static void storeUser() throws Exception {
        MMKVUtil.getInstance().putObjectData("user_info",
                GsonUtils.fromJson(LoginUtils.Companion.getInstance().toTokenLoginSync(), LoginDataBean.class));
    }

    /** fragment shown in a started AppCompatActivity (the app's theme). */
    protected static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** MainActivity's graph nav_main started at destination, in a NavHostFragment of a started activity. */
    protected static NavHostFragment navHost(int destination) {
        NavHostFragment nav = new NavHostFragment();
        host(nav);
        NavController controller = nav.getNavController();
        NavGraph graph = controller.getNavInflater().inflate(R.navigation.nav_main);
        graph.setStartDestination(destination);
        controller.setGraph(graph);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return nav;
    }

    /** The page nav shows now. */
    protected static Fragment shown(NavHostFragment nav) {
        return nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The number of calls the stand-in has answered on path. */
    protected long calls(String path) {
        return server.handledPaths().stream().filter(path::equals).count();
    }

    /** The extras of the next activity started, as one text (the page or URL it opens). */
    protected static String nextStarted() {
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(String.valueOf(intent.getComponent()));
        android.os.Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                out.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return out.toString();
    }

    /** The texts of the TextViews under view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first WebView under view (the one an H5 page shows in). */
    protected static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void assertText(String expected, View view) {
        assertEquals(expected, ((TextView) view).getText().toString());
    }
}
