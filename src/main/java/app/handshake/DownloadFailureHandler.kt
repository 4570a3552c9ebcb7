/*
 * Reports any download error to the mapper's listener, discarding the throwable's details.
 */
package app.handshake

class DownloadFailureHandler constructor(val themeUpdateMapper: ThemeUpdateMapper) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        themeUpdateMapper.listener.onError("下载失败")
    }
}
