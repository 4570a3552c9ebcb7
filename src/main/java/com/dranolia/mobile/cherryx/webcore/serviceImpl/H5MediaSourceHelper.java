package com.dranolia.mobile.cherryx.webcore.serviceImpl;

import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;

/**
 * Serves "media://path" URLs of a page: the file cached under the path, else the server file of
 * that path (downloaded through the cherry service and cached).
 */
public class H5MediaSourceHelper {
    public static final String TAG = "H5MediaSourceHelper";
    private static final String SCHEME = "media://";

    public static byte[] processMediaResource(String url, WebCoreCherryService service) {
        String servicePath = url.length() > SCHEME.length() ? url.substring(SCHEME.length()) : "";
        if (servicePath.isEmpty()) {
            return new byte[0];
        }
        byte[] cached = H5ImageSourceManager.INSTANCE.readImageBytes(servicePath);
        if (cached != null) {
            H5Log.d(TAG, "media from cache " + servicePath);
            return cached;
        }
        byte[] data = null;
        if (service != null) {
            try {
                data = service.syncDownLoadFile(servicePath);
            } catch (Exception e) {
                H5Log.e(TAG, "media download failed " + servicePath, e);
            }
        }
        if (data == null) {
            return new byte[0];
        }
        H5ImageSourceManager.INSTANCE.saveImageBytes(servicePath, data);
        return data;
    }
}
