package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.brarator.asp.cherry.flag.ui.activity.AgreementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Agreement page: type 1 shows the server's service terms, type 2 its privacy policy. */
public class AgreementTest extends ScreenTestBase {

    @Test
    public void eachTypeShowsItsAgreementFromTheServer() throws Exception {
        assertTrue(shown("1").contains("使用本应用即表示同意本协议"));
        assertTrue(shown("2").contains("我们仅收集提供服务所必需的信息"));
    }

    private String shown(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("type", type);
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_contain);
        await(() -> shadowOf(web).getLastLoadData() != null);
        return shadowOf(web).getLastLoadData().data;
    }
}
