package com.brarator.asp.cherry;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.brarator.asp.cherry.api.enums.EncryptType;
import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.brarator.asp.cherry.api.outer.CRNetwork;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Without a network the SDK answers locally and nothing reaches the server. */
public class OfflineTest extends CherryTestBase {

    @Test
    public void offlineCallsDoNotReachTheServer() throws Exception {
        CRHandshake.INSTANCE.handShakeSync();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String answer = CRNetwork.INSTANCE.syncPost("test/echo", "{}", EncryptType.SM4,
                new HashMap<>());
        assertFalse(answer, answer.contains("\"data\""));
        assertFalse(server.handledPaths().contains("test/echo"));
    }
}
