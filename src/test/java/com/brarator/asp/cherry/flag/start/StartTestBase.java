package com.brarator.asp.cherry.flag.start;

import com.brarator.asp.cherry.flag.ScreenTestBase;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarator.asp.cherry.api.builder.CRParameter;
import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.enums.EncryptType;
import com.brarator.asp.cherry.api.interfaces.HandShakeStatusCallback;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.brarator.asp.cherry.api.outer.CRNetwork;
import com.brarator.asp.cherry.flag.ui.activity.SplashActivity;
import com.brarator.asp.cherry.flag.util.SDKUtils;
import com.brarator.asp.cherry.flag.util.SPUtils;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The app's start against the backend stand-in, with the manifest's Application: the stand-in's
 * base URL is the app.baseUrl setting SDKUtils reads; activities are started as the launcher and
 * the app start them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartTestBase {
    protected static final String PHONE = "13800000002";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.close();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app as a later start finds it: consent stored, so the SDKs run (as Application does). */
    protected static void consentGiven() {
        SPUtils.getInstance(app()).put("is_authorization_sp", true);
        SDKUtils.initSDK(app());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The app started from its launcher icon: SplashActivity with the launch intent. */
    protected static SplashActivity launch() {
        return start(SplashActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Starts the activity activity asked for last (the next the user sees). */
    protected static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from.getClass().getSimpleName(), next != null);
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Runs the main looper until done, at most 20 s (answers of the stand-in come on it). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue("not done within 20 s", done.getAsBoolean());
    }

    /**
     * Logs PHONE in on the stand-in (captcha, SMS code, qzLogin) and stores the tokens as the login
     * does, once the handshake the SDK starts at init is done.
     */
    protected static void login() throws Exception {
        AtomicBoolean handshaken = new AtomicBoolean();
        CRHandshake.INSTANCE.addHandshakeStatusCallback(new HandShakeStatusCallback() {
            @Override
            public void onSuccess() {
                handshaken.set(true);
            }

            @Override
            public void onFail() {
            }
        });
        await(handshaken::get);
        ScreenTestBase.login(PHONE);
    }

    /** The visible texts under view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
