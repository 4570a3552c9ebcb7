package com.brarator.asp.cherry;

import android.app.Application;

import com.brarator.asp.cherry.api.bean.NetworkConfData;
import com.brarator.asp.cherry.api.bean.SslConfData;
import com.brarator.asp.cherry.api.builder.PrettyFormatStrategy;
import com.brarator.asp.cherry.api.enums.OkhttpLogTypeEnum;
import com.brarator.asp.cherry.api.enums.SecAuthType;
import com.brarator.asp.cherry.api.enums.SecurityType;
import com.brarator.asp.cherry.api.interfaces.DefSessionTimeoutInterceptor;
import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.brarator.asp.cherry.api.outer.CRNetwork;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * Starts the backend stand-in and the SDK as the app does (CherryFramework.init, the session
 * timeout handling of the app's start), with the base URL pointed at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class CherryTestBase {
    protected StubServer server;

    @Before
    public void init() throws Exception {

        server = StubServer.start(0);
        NetworkConfData network = new NetworkConfData.Builder()
                .connectTimeOut(10).readTimeOut(10).writeTimeOut(10)
                .okhttpLogType(OkhttpLogTypeEnum.NONE).okhttpProxy(false).build();
        PrettyFormatStrategy strategy = new PrettyFormatStrategy.Builder()
                .appCode("APP_CODE_PLACEHOLDER")
                .baseUrl(server.baseUrl())
                .certName("8425988817085767680.pem")
                .securityType(SecurityType.CHINA)
                .networkConfData(network)
                .sslConfData(new SslConfData())
                .securityAuthType(SecAuthType.BOTH)
                .isAutoHandshake(false)
                .build();
        CherryFramework.INSTANCE.init(RuntimeEnvironment.getApplication(), strategy);
        // As the app's start registers it: a timed-out session is handshaken again.
        CRNetwork.INSTANCE.addSessionTimeoutInterceptor(new DefSessionTimeoutInterceptor() {
            @Override
            public boolean isSupportAutoHandShake(String url, String body) {
                return true;
            }

            @Override
            public boolean startHandshake() {
                return handshakeStatus(CRHandshake.INSTANCE.handShakeSync()).equals("0");
            }

            @Override
            public void notifySessionTimeOut(String url) {
            }
        });
    }

    protected static String handshakeStatus(String answer) {
        try {
            return new JSONObject(answer).optString("status");
        } catch (JSONException e) {
            return "";
        }
    }

    /** Runs the main looper's callbacks until done holds (20 s at most). */
    protected static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long until = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < until);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    @After
    public void stop() {
        server.close();
    }
}
