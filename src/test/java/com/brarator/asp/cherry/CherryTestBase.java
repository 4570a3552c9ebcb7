package com.brarator.asp.cherry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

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

import java.util.function.BooleanSupplier;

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
        PrettyFormatStrategy.Builder builder = new PrettyFormatStrategy.Builder()
                .appCode("APP_CODE_PLACEHOLDER")
                .baseUrl(server.baseUrl())
                .certName("8425988817085767680.pem")
                .securityType(SecurityType.CHINA)
                .networkConfData(network)
                .sslConfData(new SslConfData())
                .securityAuthType(SecAuthType.BOTH)
                .isAutoHandshake(false);
        CherryFramework.INSTANCE.init(RuntimeEnvironment.getApplication(), configure(builder).build());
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

    /**
     * The settings (and providers) a test class makes before CherryFramework.init, as the app's
     * start does; the defaults above leave the automatic handshake off.
     */
    protected PrettyFormatStrategy.Builder configure(PrettyFormatStrategy.Builder builder) {
        return builder;
    }

    /** Runs the main looper (where asynchronous answers are delivered) until done, at most 20 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue("not done within 20 s", done.getAsBoolean());
    }

    protected static String handshakeStatus(String answer) {
        try {
            return new JSONObject(answer).optString("status");
        } catch (JSONException e) {
            return "";
        }
    }

    @After
    public void stop() {
        server.close();
    }
}
