/*
 * Headless activity that gets camera and storage permissions, then launches a file picker and
 * reports the chosen file's Uri through a synchronous local broadcast with action
 * FILE_CHOOSER_RESULT before finishing. The picker is either a video recorder or a system chooser
 * that combines opening a document with taking a photo. Control runs onCreate → reqPermissions →
 * optional permission dialog → startActivity → onActivityResult. cameraFilePath is shared state:
 * createCameraIntent sets it before the camera writes there, it survives recreation via the saved
 * state, and onActivityResult falls back to it when the result carries no data Uri. On denial the
 * same broadcast is sent with an empty Uri.
 */
package com.dranolia.mobile.cherryx.webcore.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranolia.mobile.cherryx.webcore.R;
import com.dranolia.mobile.cherryx.webcore.util.FileOperator;
import com.dranolia.mobile.cherryx.webcore.util.H5Environment;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.PermissionUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * filename: FileChooserActivity
 * Describe: this activity is used to open a file from other Apps.
 */
public class H5FileChooserActivity extends H5BaseActivity {

    public final static String TAG = "H5FileChooserActivity";

    /**
     * Absolute path of the photo file the camera app is told to write. It is set by
     * createCameraIntent and read in onActivityResult to recover a capture that returns no data
     * Uri.
     */
    private String cameraFilePath;

    /**
     * Accept types passed by the caller under the extra openFileChooser. This is null when the
     * extra is absent.
     */
    private String[] openFileChooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileOperator.INSTANCE.init(getApplication(), true);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        openFileChooser = getIntent().getStringArrayExtra(
                "openFileChooser");

        // After recreation only the pending photo path is restored and no new request is made, so
        // the outstanding picker result still arrives in onActivityResult instead of a second
        // picker being opened.
        if (savedInstanceState != null) {
            cameraFilePath = savedInstanceState.getString("cameraFilePath");
            return;
        }
        reqPermissions();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraFilePath", cameraFilePath);
    }

    private static final int REQPERMISSIONS_PERMISSIONS_REQUESTCODE = 1;

    void reqPermissions() {
        String[] permissions;
        // Up to API 28, write access to shared storage is also requested. Later versions ask only
        // for camera and read access.
        if (Build.VERSION.SDK_INT <= 28) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        List<String> deniedList = PermissionUtils.checkMorePermissions(this, permissions);
        // If everything is already granted, the picker opens at once. Otherwise the answer arrives
        // in onRequestPermissionsResult, which either opens the picker or reports the denial.
        if (deniedList.size() == 0) {
            startActivity();
        } else {
            PermissionUtils.requestMorePermissions(this, permissions, REQPERMISSIONS_PERMISSIONS_REQUESTCODE);
        }
    }

    /**
     * 启动拍照或视频录制
     */
    private void startActivity() {
        H5Log.d(TAG, "get CAMERA permission success!");
        Intent defaultOpenIntent;
        if (openFileChooser != null
                && Arrays.toString(openFileChooser).contains("video")) {
            // 视频录制
            defaultOpenIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            try {
                // If no app handles the intent, the exception is only logged and no result
                // broadcast is sent from this path.
                startActivityForResult(defaultOpenIntent, REQ_CODE);
            } catch (ActivityNotFoundException ex) {
                H5Log.e(TAG, "exception detail", ex);
            }
        } else {
            try {
                defaultOpenIntent = createDefaultOpenableIntent(this);
                startActivityForResult(defaultOpenIntent, REQ_CODE);
            } catch (ActivityNotFoundException ex) {
                H5Log.e(TAG, "exception detail", ex);
            }
        }
    }

    /**
     * Called when any requested permission is denied. It still sends FILE_CHOOSER_RESULT, with an
     * empty Uri, so the receiving side gets an answer, then it closes.
     */
    void showDeniedForCamera() {
        Toast.makeText(this, "请检查您的权限(相机或文件)是否开启", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.setAction("FILE_CHOOSER_RESULT");
        intent.putExtra("fileUri", Uri.parse(""));
        // sendBroadcastSync runs the registered receivers before returning, so they are done
        // before finish() is called.
        LocalBroadcastManager.getInstance(H5Environment.Companion.getContext())
                .sendBroadcastSync(intent);
        finish();
    }

    private Intent createDefaultOpenableIntent(final Context ctx) {
        // Create and return a chooser with the default OPENABLE
        // actions including the camera option.
        Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        // Building the camera intent here also sets cameraFilePath, which onActivityResult depends
        // on when a photo comes back without data.
        Intent chooser = createChooserIntent(ctx, createCameraIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }

    private static final int REQ_CODE = 1;

    private Intent createChooserIntent(final Context ctx,
                                       Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        // EXTRA_INITIAL_INTENTS lists extra choices shown before the apps that match the main
        // EXTRA_INTENT set by the caller.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, ctx.getString(R.string.h5_file_chooser));
        return chooser;
    }

    private File getDestinationUri() {
        // The file sits in the app-specific external pictures directory and is named IMG_ followed
        // by the current millisecond time and .jpg, so each call yields a new path.
        return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_"
                + System.currentTimeMillis() + ".jpg");
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The DCIM/browser-photos directory is created, but the output path below comes from
        // getDestinationUri rather than from it.
        File externalDataDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath()
                + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        cameraFilePath = getDestinationUri().getAbsolutePath();
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
            } else {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(),
                        getApplication().getPackageName() + ".cherrysdk.provider", new File(cameraFilePath)));
            }
        } else {
            // When no camera app resolves, a toast is shown, but the intent is still returned and
            // listed in the chooser.
            Toast.makeText(this, "没有系统相机", Toast.LENGTH_SHORT).show();
        }
        return cameraIntent;
    }

    private Intent createCamcorderIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    @Override
    protected void onDestroy() {
        H5Log.d(TAG, "EditAvatarModActivity onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE) {
            Uri results = null;
            // A data Uri is taken only for an OK result with a returned intent. A capture written
            // to EXTRA_OUTPUT may return without data, which is handled below.
            final boolean resultsOK = data != null && resultCode == RESULT_OK;
            if (resultsOK) {
                results = data.getData();
            }

            boolean isFileExist = false;
            // On OK with no data Uri, the stored photo file is used if it exists. The media
            // scanner broadcast then makes the new image visible to other apps. A picked document
            // keeps its own Uri and skips this.
            if (resultCode == RESULT_OK) {
                File imageFile = cameraFilePath != null ? new File(cameraFilePath) : null;
                isFileExist = imageFile != null && imageFile.exists();
                if (results == null && isFileExist) {
                    results = Uri.fromFile(imageFile);
                    Intent scanFileIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, results);
                    sendBroadcast(scanFileIntent);
                }
            }
            // A cancelled or failed pick is still broadcast, with a null fileUri, so the receiver
            // always hears back for this request code.
            if (results == null) {
                H5Log.e(TAG, "result uri is null");
            }
            H5Log.i(TAG, "result:" + results);
            Intent intent = new Intent();
            intent.setAction("FILE_CHOOSER_RESULT");
            intent.putExtra("fileUri", results);
            LocalBroadcastManager.getInstance(H5Environment.Companion.getContext())
                    .sendBroadcastSync(intent);
        }
        // finish runs for every request code, so this activity closes after any activity result.
        H5Log.d(TAG, "onActivityResult finish");
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both request codes equal 1, but only permission results arrive here. The super call runs
        // in every case.
        if (requestCode == REQPERMISSIONS_PERMISSIONS_REQUESTCODE) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                startActivity();
            } else {
                this.showDeniedForCamera();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
