package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.cherry.api.appstatus.AppStatus;
import com.brarator.asp.cherry.api.appstatus.AppStatusManager;
import com.brarator.asp.cherry.flag.jsbridge.BankCardScanServiceImpl;
import com.brarator.asp.cherry.flag.jsbridge.CommonCameraServiceImpl;
import com.brarator.asp.cherry.flag.jsbridge.DowloadProgressServiceImpl;
import com.brarator.asp.cherry.flag.jsbridge.IdCardScanServiceImpl;
import com.brarator.asp.cherry.flag.jsbridge.LoadingViewServiceImpl;
import com.brarator.asp.cherry.flag.ui.view.LoadingDialog;
import com.dranolia.mobile.lib.jsbridge.dowload.DowloadProgressService;
import com.dranolia.mobile.lib.service.bankcandscan.BankCardScanService;
import com.dranolia.mobile.lib.service.commoncamera.CommonCameraService;
import com.dranolia.mobile.lib.service.idcandscan.IdCardScanService;
import com.dranolia.mobile.lib.service.loadingview.LoadingViewService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * J: the JS bridge handlers over the device services, reached from a page with the services the
 * app's start registers: takePhoto (the system camera), customCamera, scanIdCard,
 * idCardDataConvert and scanBankCard (device stand-ins), and downloadFile from the stand-in.
 */
public class JsBridgeDeviceHandlersTest extends SharedSessionTestBase {

    private static final String URL = "https://example.com/h5/index.html";

    @Before
    public void startAppSdk() throws Exception {
        BridgePage.startAppSdk(LoadingViewService.class, LoadingViewServiceImpl.class,
                DowloadProgressService.class, DowloadProgressServiceImpl.class,
                CommonCameraService.class, CommonCameraServiceImpl.class,
                IdCardScanService.class, IdCardScanServiceImpl.class,
                BankCardScanService.class, BankCardScanServiceImpl.class);
        AppStatusManager.getInstance().setAppStatus(AppStatus.STATUS_NORMAL);
        // FileProvider keeps the roots of the first app data folder it saw, and each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }


    @Test
    public void takePhotoAnswersTheCameraShot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a camera app on the device
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        BridgePage page = BridgePage.open(URL);
        String id = page.send("takePhoto", "{\"photoType\":\"1\"}");
        ShadowActivity.IntentForResult[] capture = new ShadowActivity.IntentForResult[1];
        await(() -> {
            ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
            if (started != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction())) capture[0] = started;
            return capture[0] != null;
        });
        // the camera takes a 64x48 shot into the file the page's handler named
        Uri output = capture[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page.activity).receiveResult(capture[0].intent, Activity.RESULT_OK, null);
        JSONObject answer = new JSONObject(page.answer(id));
        assertEquals("success", answer.getString("status"));
        byte[] picture = Base64.decode(answer.getString("pictureData"), Base64.NO_WRAP);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(picture, 0, picture.length, bounds);
        assertEquals(64, bounds.outWidth);
        assertEquals(48, bounds.outHeight);
    }

    @Test
    public void customCameraAnswersTheCameraServiceOnceAllowed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        JSONObject answer = new JSONObject(BridgePage.open(URL).call("customCamera", "{\"category\":\"2\"}"));
        // this build's camera service is a device stand-in
        assertEquals("-1", answer.getString("status"));
        assertEquals("相机功能不可用", answer.getString("errorInfo"));
    }

    @Test
    public void scannersAnswerThatTheyAreUnavailable() throws Exception {
        BridgePage page = BridgePage.open(URL);
        assertEquals("身份证识别功能不可用", new JSONObject(page.call("scanIdCard", "{}")).getString("errorInfo"));
        assertEquals("银行卡识别功能不可用", new JSONObject(page.call("scanBankCard", "{}")).getString("errorInfo"));
    }

    @Test
    public void idCardDataConvertHidesItsHudWithTheAnswer() throws Exception {
        JSONObject answer = new JSONObject(BridgePage.open(URL).call("idCardDataConvert", "{\"imgData\":\"AAAA\"}"));
        assertEquals("-1", answer.getString("status"));
        await(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadFileSavesTheFileInDownloads() throws Exception {
        byte[] report = "quarterly report".getBytes(StandardCharsets.UTF_8);
        server.files().publish("report.pdf", report);
        // the device's public Downloads folder
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        JSONObject answer = new JSONObject(BridgePage.open(URL).call("downloadFile", new JSONObject()
                .put("fileURL", server.baseUrl() + "files/report.pdf").put("fileName", "report.pdf").toString()));
        assertEquals(answer.toString(), "success", answer.getString("status"));
        File saved = new File(answer.getString("downloadfilePath"));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), saved.getParentFile());
        assertArrayEquals(report, Files.readAllBytes(saved.toPath()));
    }
}
