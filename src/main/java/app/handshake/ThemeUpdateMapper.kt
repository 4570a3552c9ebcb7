package app.handshake

import com.brarator.asp.cherry.api.bean.ThemeItemBean
import com.brarator.asp.cherry.api.interfaces.ThemeDownloadListener

/**
 * One theme update in progress: the theme being installed, its identify (the folder its archive
 * is saved in) and the listener told of the result.
 */
class ThemeUpdateMapper(
    val themeItem: ThemeItemBean,
    val identify: String,
    val listener: ThemeDownloadListener
)
