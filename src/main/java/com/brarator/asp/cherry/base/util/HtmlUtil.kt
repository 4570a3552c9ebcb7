package com.brarator.asp.cherry.base.util

import android.text.TextUtils

/**
 * Builds small HTML pages for the H5 container.
 */
class HtmlUtil {
    companion object {
        /** A page showing title as heading over content (content is HTML). */
        fun addTitleAndContent(title: String?, content: String?): String {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
                    "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">" +
                    "<title>" + TextUtils.htmlEncode(title ?: "") + "</title></head><body>" +
                    "<h3>" + TextUtils.htmlEncode(title ?: "") + "</h3>" +
                    "<div>" + (content ?: "") + "</div></body></html>"
        }
    }
}
