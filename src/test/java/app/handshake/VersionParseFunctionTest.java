package app.handshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.brarator.asp.cherry.api.bean.H5VersionBean;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The H5 package check reads the version of a downloaded zip from its version.json. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionParseFunctionTest {

    private static H5VersionBean bean() {
        return new H5VersionBean("1", "2.0", false, true, "https://h5.example/", "app1",
                "1.0", "1.0", false, "", null);
    }

    @Test
    public void versionOfTheDownloadedZipGoesIntoTheSameBean() {
        H5VersionBean bean = bean();
        Object out = new VersionParseFunction(bean).apply("{\"currentVersion\":\"2.0\"}");
        assertSame(bean, out);
        assertEquals("2.0", bean.getDownloadH5ZipVersion());
    }

    @Test(expected = JSONException.class)
    public void aVersionFileWithoutCurrentVersionFails() {
        new VersionParseFunction(bean()).apply("{\"version\":\"2.0\"}");
    }
}
