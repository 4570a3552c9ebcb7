/*
 * Stand-in for Tinker (stubs/), not the real library. onReceiveUpgradePatch "applies" a patch the
 * way this stand-in can on the JVM: on a worker thread it checks the file, copies it to
 * <files>/tinker/patch-<md5>/patch-<md5>.apk, records its MD5 in <files>/tinker/patch.info and
 * reports a PatchResult to the result service: the service declared in the manifest that extends
 * AbstractResultService (DefaultTinkerResultService when there is none). No code is patched.
 */
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TinkerInstaller {

    private static final String TAG = "Tinker.TinkerInstaller";

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(() -> {
            long start = SystemClock.elapsedRealtime();
            PatchResult result = new PatchResult();
            result.rawPatchFilePath = patchLocation;
            try {
                File patch = new File(patchLocation);
                String md5 = SharePatchFileUtil.getMD5(patch);
                if (md5 == null || patch.length() == 0) {
                    throw new IOException("patch file missing or empty: " + patchLocation);
                }
                File dir = new File(app.getFilesDir(), "tinker/patch-" + md5.substring(0, 8));
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                Files.copy(patch.toPath(), new File(dir, dir.getName() + ".apk").toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
                try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "tinker/patch.info"))) {
                    out.write(("new=" + md5 + "\n").getBytes(StandardCharsets.UTF_8));
                }
                result.patchVersion = md5;
                result.isSuccess = true;
            } catch (Exception e) {
                Log.e(TAG, "patch failed", e);
                result.e = e;
            }
            result.costTime = SystemClock.elapsedRealtime() - start;
            AbstractResultService.runResultService(app, result, resultServiceClass(app));
        }, "tinker-patch").start();
    }

    private static Class<?> resultServiceClass(Context context) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            if (services != null) {
                for (ServiceInfo info : services) {
                    try {
                        Class<?> cls = Class.forName(info.name);
                        if (AbstractResultService.class.isAssignableFrom(cls)) {
                            return cls;
                        }
                    } catch (ClassNotFoundException ignored) {
                        // a declared service that is not in the build
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // falls back to the default service
        }
        return DefaultTinkerResultService.class;
    }
}
