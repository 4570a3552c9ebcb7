package com.brarator.asp.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.brarator.asp.cherry.ResourceJobsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.widget.TextView;

import com.brarator.asp.R;
import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.brarator.asp.cherry.core.ui.UpdateDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;


/** Version check: a forced update stops the handshake and shows the update dialog (a JVM of its own: the handshake thread stays asleep). */
public class ForcedUpdateTest extends CherryTestBase {

    @Test
    public void aForcedUpdateShowsTheUpdateDialogWithTheServersContent() throws Exception {
        server.resources.forceUpdate = true;
        // The asynchronous handshake (the app's auto-handshake) stops its thread at a forced update.
        Thread handshake = new Thread(() -> CRHandshake.INSTANCE.handShake(10, 10, 10).blockingFirst());
        handshake.setDaemon(true);
        handshake.start();
        Intent started = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(UpdateDialogActivity.class.getName(), started.getComponent().getClassName());

        // As a device reports it: the dialog tops the task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = started.getComponent();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setTasks(Collections.singletonList(task));
        UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, started).setup().get();
        TextView content = dialog.findViewById(R.id.tv_context);
        waitFor(() -> content.getText().toString().contains("发现新版本 2.0.0") ? true : null);
        assertTrue(content.getText().toString().contains("提升体验"));
        assertTrue(server.handledPaths().contains("app/api/appInfo/check"));
    }
}
