package com.brarator.asp.cherry.flag.start;

import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.enums.EncryptType;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.api.outer.CRNetwork;
import com.brarator.asp.cherry.flag.ui.activity.SplashActivity;

import org.junit.Test;

import java.util.Collections;

/** After the silent re-login on an expired session fails, a later session time-out is handshaken again. */
public class FailedReloginTest extends StartTestBase {

    @Test
    public void laterTimeoutsHandshakeAgain() throws Exception {
        consentGiven();
        login();
        // The stored token is no longer known to the server and the session has expired.
        CRDbUtil.INSTANCE.saveKvData("auth_token", "unknown", CacheLevel.ALL);
        server.expireSessions();
        SplashActivity splash = launch();
        await(splash::isFinishing);
        int handshakes = Collections.frequency(server.handledPaths(), "app/handshake");
        // Later time-outs are handshaken again; the call is repeated, as a time-out that meets one of the
        // app's own requests at the same moment shares its outcome.
        await(() -> {
            server.expireSessions();
            CRNetwork.INSTANCE.syncPost("inf/api/appInterface/security/anon/sc_QZ/md_getPicCaptcha", "{}", EncryptType.SM4);
            return Collections.frequency(server.handledPaths(), "app/handshake") > handshakes;
        });
    }
}
