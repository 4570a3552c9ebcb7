/*
 * Builds a standalone warning page as one HTML string. createTipsHtml wraps a header image and a
 * URL in a fixed mobile layout, and escapeHtml turns the URL's markup characters into entities so
 * the link shows as text. Both methods are static and work only on their arguments, so nothing is
 * shared between calls.
 */
package com.dranolia.mobile.cherryx.webcore.h5tips;

public class ApkTips {

    /**
     * A PNG embedded as a base64 data URI, usable as the img argument of createTipsHtml so the
     * page needs no separate fetch for its icon.
     */
    public static final String DEFAULT_IMG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAL4AAAC+BAMAAAB5WqiuAAAABGdBTUEAALGPC/xhBQAAAAFzUkdCAK7OHOkAAAAYUExURQAAAEqt80ut80qt80ut8////3XA9rrg+62e2gkAAAAEdFJOUwDFgUEHtOo9AAADq0lEQVR42u2cWXLaQBCG2Q4gEh1AsXUAJeYAWga4AMIXQPgCYK4f25gCFVt/o/lTeaCfXZ+G3mbc0z29nlVensZj9ynj8dNLL7D8+eXa8uM5JD1251I8K+nBvjC8Rv/6QtYV/9vdlp/dFp+6e1JmIt1019HAgv/4QOKJd1ZJtHivDxC8xweGMeJTI0M8/kDqqJQho7ZjJA+cjyQy5UMTpM5PjCboO1+JhNoxa2ji/KVS+Y7dh9JO/FJnXJuJ4478Qrv8ez8g7swvtMu//QPiAPxCu/xbPyAOwi80oXs/iNNA/CtBPHShJAueOC1pNA7GL3TOed1F04D8UmndyxbuB+VH3upZr7wUZFTPbFvXrysPBdnUM6u/ZMUVZFPPds9/xQqyqWdef8uGKqhPll/XS6qgCdC+zQIVzz3TI3/DcpBtZ2mO/AXbZUZM/SYD5Ng7j3jqoU7Ad1T9J+5T12ibH2G+Zf05zZ2QX9KdF/ILunUx/zymIOvWxeLrmIKsB585yT8nKci6Nc6Q+o8GNu/aDVL/IcLsJ5MZUs/BwOBk0pi3rxMDj+z8vYsurX+d83Pz2273Ds/R4c7NlyPY6ST8wfbcgQZCfhL84HzuoCMhPw/6b91lB02F/JK4/3ovuxULAJQaSHbbB4DV/ZsaZv/vADC6f+vwswIBYORPT/kbwO9T7SN+ZA2vFn8BAszIr335Eym/kvNTKb+08re+/BiHL+EXVv5czG8pSMGfefLth8/dbov5Dp1+mgf/wX/wET+W8osHP8z++N/yJ1J+JeePpPxczu9L+RH6953zEzl/KOVnqDzD+ay8hPkFqw9gfsnqG5hfsfoM5ude5U87P2L1McxPWH0P8zNWn8R8WF+l/ALWhym/gvVtys9hfZ7yI3i/QPmZ5/3IgrgPyHCQX9LGnAN/uXtbm90HGLhhN4QRbW1pFVGWVvPaI7jFr23RSwzc5m+M5rVHcJu/NEUvaXxr8+9ZOKH3+5DPm4va/NqqfrMB0Ppz3nk4JfyE99bNgf8UPr2BwP8rn+60xn6LEfm2jxnDK/Nqfzu54l+ZvZPk6NnHBfOnvBtzs6b98EIDYhoUX/7z/kZ1f6a6v1TeH6vu75X3J6v7q9X94fL+dnV/vny+QD0fIZ/vUM+nyOdr1PNB8vkm9XyWfL5MPR8nn+9TzyfK5yvl86Hq+Vb5fK58vlg+H62e75bPp8vn6+XvA8jfN5C/zyB/X0L+Pob+fQ/5+yT691X078N0eN/mL5ovA9ibvDh0AAAAAElFTkSuQmCC";

    /**
     * Returns the page with img placed as given in the header's src attribute and the escaped url
     * in the second paragraph; the first paragraph asks the user to long-press the link, copy it
     * and open it in a browser. img must contain no double quote, since one would end the src
     * attribute early. The url class uses word-break:break-all so a long link wraps instead of
     * widening the page.
     */
    public static String createTipsHtml(String img, String url){
        return "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta charset=\"UTF-8\">\n" +
                "<title>提示</title>\n" +
                "<meta name=\"apple-mobile-web-app-capable\" content=\"yes\"/>\n" +
                "<meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\"/>\n" +
                "<meta name=\"format-detection\" content=\"telephone=no\"/>\n" +
                "<meta name=\"format-detection\" content=\"email=no\"/>\n" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=0\"/>\n" +
                "</head>\n" +
                "<style>\n" +
                "*,*:before,*:after {-webkit-tap-highlight-color:rgba(0,0,0,0);box-sizing:border-box}\n" +
                "*:focus {outline:none}\n" +
                "body,p,img,div,a,header {margin:0;padding:0}\n" +
                "body,html {min-height:100%}\n" +
                "a,img {-webkit-touch-callout:none}\n" +
                "body {color:#333;background:#f5f5f9;font-size:14px;font-family:\"Helvetica Neue\",Helvetica,STHeiTi,sans-serif}\n" +
                "header {text-align:center;margin-top:75px;height:96px}\n" +
                "header img {width:96px}\n" +
                "p {text-align:center;padding:20px 15px;font-size:16px;line-height:22px;color:#999}\n" +
                ".url{word-break:break-all}\n" +
                "</style>\n" +
                "<body>\n" +
                "<header>\n" +
                "\t<img src=\""+ img +"\" >\n" +
                "</header>\n" +
                "<p>请确保该链接来源安全，若需浏览，请长按网址复制后使用浏览器访问</p>\n" +
                "<p class=\"url\">"+ escapeHtml(url) +"</p>\n" +
                "</body>\n" +
                "</html>";
    }

    // 对展示的网址做 HTML 转义，避免网址中的标签被页面执行
    private static String escapeHtml(String text) {
        // A null url yields the text null, the same as string concatenation would give, instead of
        // a NullPointerException from text.length().
        if (text == null) {
            return "null";
        }
        // The input length is only a starting capacity: each escaped character adds up to five
        // more chars (a quote becomes &quot;), and the builder grows as needed.
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // For example, a<b&c becomes a&lt;b&amp;c, and every other character is copied
            // unchanged.
            switch (c) {
                case '&':
                    builder.append("&amp;");
                    break;
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                case '"':
                    builder.append("&quot;");
                    break;
                // The apostrophe uses the numeric reference &#39; rather than a named entity.
                case '\'':
                    builder.append("&#39;");
                    break;
                default:
                    builder.append(c);
            }
        }
        return builder.toString();
    }
}
