package com.brarator.asp.cherry;

import static org.junit.Assert.assertEquals;

import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.dranolia.cherryx.business.core.CBFramework;
import com.dranolia.cherryx.business.core.CRFrameworkParameter;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The SDK initializes once a JVM, so the tests of a class built on this share one stand-in and
 * one handshaken session.
 */
public abstract class SharedSessionTestBase extends CherryTestBase {
    private static StubServer shared;
    private static boolean businessCoreStarted;

    /**
     * CBFramework.initSdk as the app's start calls it, once a JVM, until the manifest check on the
     * handshaken session has installed the container's cherry service the pages read.
     */
    public static void startBusinessCore(CRFrameworkParameter parameter) throws Exception {
        if (businessCoreStarted) {
            return;
        }
        businessCoreStarted = true;
        CBFramework.INSTANCE.initSdk(RuntimeEnvironment.getApplication(), parameter);
        await(() -> WebCore.INSTANCE.getProvider(WebCoreCherryService.class.getName()) != null);
    }

    @Override
    public void init() throws Exception {
        if (shared == null) {
            super.init();
            shared = server;
            assertEquals("0", handshakeStatus(CRHandshake.INSTANCE.handShakeSync()));
        }
        server = shared;
    }

    @Override
    public void stop() {
    }
}
