package com.dranolia.mobile.cherryx.webcore.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets a page's params up: every option given by its short key ("u", "st", ...) is also put under
 * its long key ("url", "showTitleBar", ...), which is the one the container reads.
 */
public class H5AppCenter {
    private static final String TAG = "H5AppCenter";
    private static Map<String, String> shortToLong;

    private static synchronized Map<String, String> shortToLong() {
        if (shortToLong == null) {
            Map<String, String> map = new HashMap<>();
            H5Param.Companion companion = H5Param.Companion;
            for (Method m : H5Param.Companion.class.getMethods()) {
                String name = m.getName();
                if (!name.startsWith("getLONG_") || m.getParameterTypes().length != 0 || m.getReturnType() != String.class) {
                    continue;
                }
                try {
                    Method shortGetter = H5Param.Companion.class.getMethod("get" + name.substring("getLONG_".length()));
                    if (shortGetter.getReturnType() != String.class) {
                        continue;
                    }
                    map.put((String) shortGetter.invoke(companion), (String) m.invoke(companion));
                } catch (NoSuchMethodException e) {
                    // a long key without a short one
                } catch (Exception e) {
                    H5Log.e(TAG, e);
                }
            }
            shortToLong = map;
        }
        return shortToLong;
    }

    public static void setupPage(Bundle params) {
        setupPage(params, true, false);
    }

    /**
     * @param overwrite  a short key's value replaces the long key's one already there
     * @param createPage the page is made in the caller's activity (createPage), not started
     */
    public static void setupPage(Bundle params, boolean overwrite, boolean createPage) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : shortToLong().entrySet()) {
            String shortKey = entry.getKey();
            String longKey = entry.getValue();
            if (!params.containsKey(shortKey) || (!overwrite && params.containsKey(longKey))) {
                continue;
            }
            Object value = params.get(shortKey);
            if (value instanceof Boolean) {
                params.putBoolean(longKey, (Boolean) value);
            } else if (value instanceof Integer) {
                params.putInt(longKey, (Integer) value);
            } else if (value != null) {
                params.putString(longKey, value.toString());
            }
        }
        // A sub-app page without a URL opens its installed package's home page on the app's
        // virtual host, served from the unzipped entries (H5ContentProviderImpl, APP_MAP_HOST).
        H5Param.Companion p = H5Param.Companion;
        String appId = H5Utils.Companion.getString(params, p.getAPP_ID());
        WebCoreCherryService cherry = (WebCoreCherryService) H5Wrapper.INSTANCE.findServiceByInterface(WebCoreCherryService.class.getName());
        if (!TextUtils.isEmpty(appId) && cherry != null && TextUtils.isEmpty(H5Utils.Companion.getString(params, p.getLONG_URL()))
                && TextUtils.isEmpty(H5Utils.Companion.getString(params, p.getLONG_LOAD_CONTENT()))) {
            Map<String, byte[]> entries = cherry.getMircoAppResourceMap(appId);
            if (entries != null && !entries.isEmpty()) {
                String home = H5Utils.Companion.getString(params, p.getLONG_H5_HOMEPAGE(), p.getDEFAULT_LONG_H5_HOMEPAGE());
                params.putInt(p.getMAP_HOST(), p.getAPP_MAP_HOST());
                params.putString(p.getLONG_URL(), cherry.getMircoAppVirulHostPath(appId) + "/" + home);
            }
        }
        H5Log.d(TAG, "setupPage createPage " + createPage + " url " + H5Utils.Companion.getString(params, H5Param.Companion.getLONG_URL()));
    }
}
