package service

import com.brarator.asp.cherry.api.interfaces.H5ConfigProvider

/**
 * Registered when the app sets no provider. It configures no virtual host, so callers fall back to
 * the sub-app manifest's virtualDomain and then to their built-in domain.
 */
class DefaultH5ConfigProvider : H5ConfigProvider {
    override fun getSubAppVirtualHost(subAPPId: String?): String = ""
}
