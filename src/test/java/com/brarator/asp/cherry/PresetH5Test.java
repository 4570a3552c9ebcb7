package com.brarator.asp.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarator.asp.cherry.api.bean.SubAppInfoResponse;
import com.brarator.asp.cherry.api.outer.CRH5ResCheck;
import com.brarator.asp.cherry.api.outer.CRHandshake;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The preset H5 package in assets (presetH5/mircoapppreset.zip) is installed after the handshake. */
public class PresetH5Test extends CherryTestBase {

    @Test
    public void thePresetSubAppIsInstalledAfterTheHandshake() throws Exception {
        assertEquals("0", handshakeStatus(CRHandshake.INSTANCE.handShakeSync()));
        File zip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "h5installApp/presetapp/h5data.zip");
        await(zip::isFile);

        List<SubAppInfoResponse> installed = CRH5ResCheck.INSTANCE.querySubAppInfoExits(new String[]{"presetapp"}, true);
        assertEquals(1, installed.size());
        assertEquals("presetapp", installed.get(0).getSubAppId());
        String url = CRH5ResCheck.INSTANCE.getH5VirulHostPath("presetapp") + "/index.html";
        await(() -> CRH5ResCheck.INSTANCE.getH5ContentPackage("presetapp") != null);
        assertTrue(CRH5ResCheck.INSTANCE.getH5ContentPackage("presetapp").containsKey(url));
    }
}
