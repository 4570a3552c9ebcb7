package com.brarator.asp.cherry;

import static org.junit.Assert.assertEquals;

import com.brarator.asp.cherry.api.outer.CRHandshake;

import stubs.server.StubServer;

/**
 * The SDK initializes once a JVM, so the tests of a class built on this share one stand-in and
 * one handshaken session.
 */
public abstract class SharedSessionTestBase extends CherryTestBase {
    private static StubServer shared;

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
