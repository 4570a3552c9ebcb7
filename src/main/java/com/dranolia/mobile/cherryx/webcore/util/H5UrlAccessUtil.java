package com.dranolia.mobile.cherryx.webcore.util;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.api.H5PageData;
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

/**
 * Which URLs a page may load: the app's URL black/white list and, for sub-apps with the privilege
 * switch on, the sub-app's load-URL domains. A blocked URL gets a local page instead.
 */
public class H5UrlAccessUtil {
    private static final String TAG = "H5UrlAccessUtil";

    public static boolean urlBlock(String url, H5Page page) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return false;
        }
        WebCoreCherryService service = (WebCoreCherryService) H5Wrapper.findServiceByInterface(WebCoreCherryService.class.getName());
        if (service != null && service.isBlockUrl(url)) {
            H5Log.d(TAG, "url blocked by the list " + url);
            return true;
        }
        H5PageData pageData = page == null ? null : page.getPageData();
        if (pageData != null && pageData.getPrivilegeSwitch()) {
            HashSet<String> domains = pageData.getLoadUrlDomains();
            String host = H5UrlHelper.getHost(url);
            if (!domains.isEmpty() && host != null && !domains.contains(host)) {
                H5Log.d(TAG, "url host not in the sub-app's domains " + url);
                return true;
            }
        }
        return false;
    }

    public static WebResourceResponse forbidContent() {
        byte[] html = page("访问受限", "该地址不允许访问").getBytes(StandardCharsets.UTF_8);
        return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(html));
    }

    public static String forbidNoVersionContent() {
        return page("暂无可用版本", "该应用暂无可用版本，请稍后再试");
    }

    private static String page(String title, String message) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title></head>"
                + "<body style=\"text-align:center;padding-top:40%;color:#666;font-size:16px\">"
                + "<p>" + message + "</p></body></html>";
    }
}
