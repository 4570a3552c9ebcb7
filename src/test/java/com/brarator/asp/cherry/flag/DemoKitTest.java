package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.flag.bean.QuickMultipleEntity;
import com.brarator.asp.cherry.flag.start.StartTestBase;
import com.brarator.asp.cherry.flag.ui.activity.MainActivity;
import com.brarator.asp.cherry.flag.ui.fragment.JSBridgeTestFragment;
import com.brarator.asp.cherry.flag.ui.home.MainFragment;
import com.brarator.asp.cherry.flag.ui.home.ModuleLoadFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/**
 * The demo kit list (mainNewFragment of MainActivity's graph): its JS-bridge entry opens the
 * module page, whose button opens the JS-bridge test page; a bridge call of that page is answered.
 */
public class DemoKitTest extends StartTestBase {

    @Test
    public void jsBridgeEntryOpensTheTestPageAndItsBridgeAnswers() throws Exception {
        consentGiven();
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        NavHostFragment nav = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_host);
        NavController controller = nav.getNavController();
        controller.navigate(R.id.mainNewFragment);
        shadowOf(Looper.getMainLooper()).idle();

        MainFragment kit = (MainFragment) shown(nav);
        TextView settings = kit.requireView().findViewById(R.id.qmui_topbar_item_right_btn);
        assertEquals("设置", settings.getText().toString());
        RecyclerView list = kit.requireView().findViewById(R.id.rv);
        List<?> items = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if ("JS桥".equals(((QuickMultipleEntity) items.get(i)).getName())) {
                position = i;
            }
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ModuleLoadFragment module = (ModuleLoadFragment) shown(nav);
        assertEquals(R.id.moduleFragment, controller.getCurrentDestination().getId());
        module.requireView().findViewById(R.id.llSettingBooksAddress).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(nav) instanceof JSBridgeTestFragment);
        WebView web = ScreenTestBase.webView(shown(nav).requireView().findViewById(R.id.fl_webview));
        await(() -> "file:///android_asset/jsbridge/testjsbinds.html".equals(shadowOf(web).getLastLoadedUrl()));
        JSONObject answer = new JSONObject(BridgePage.of(web).call("copyToCut", "{\"data\":\"from the test page\"}"));
        assertEquals("success", answer.getString("status"));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("from the test page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static Fragment shown(NavHostFragment nav) {
        return nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
