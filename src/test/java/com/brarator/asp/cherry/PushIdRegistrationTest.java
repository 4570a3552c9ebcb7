package com.brarator.asp.cherry;

import static org.junit.Assert.assertEquals;

import com.brarator.asp.cherry.api.builder.PrettyFormatStrategy;
import com.brarator.asp.cherry.api.interfaces.IPushIdListener;
import com.brarator.asp.cherry.api.interfaces.PushIdService;
import com.brarator.asp.cherry.api.outer.CRProviderManager;
import com.google.gson.JsonObject;

import org.junit.Test;

/** After the automatic handshake of init, the push id of the app's provider is registered. */
public class PushIdRegistrationTest extends CherryTestBase {

    public static class FixedPushIdService implements PushIdService {
        @Override
        public void looperPushId(IPushIdListener listener) {
            listener.getPushId("push-id-7f3a");
        }
    }

    @Override
    protected PrettyFormatStrategy.Builder configure(PrettyFormatStrategy.Builder builder) {
        CRProviderManager.INSTANCE.addService(PushIdService.class.getName(), new FixedPushIdService());
        return builder.isAutoHandshake(true).pushConfig("push-service-1", "push-key-1");
    }

    @Test
    public void thePushIdReachesTheServerAfterTheAutomaticHandshake() throws Exception {
        await(() -> !server.pushRegistrations().isEmpty());
        JsonObject registration = server.pushRegistrations().get(0);
        assertEquals("push-id-7f3a", registration.get("pushId").getAsString());
        assertEquals("push-service-1", registration.get("serviceId").getAsString());
    }
}
