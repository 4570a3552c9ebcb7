package https

import ssl.HttpsUtilsBak
import java.io.InputStream

object CherryService {
    /**
     * Same as HttpsUtilsBak.getSslSocketFactory: null certificates trust every server.
     */
    @JvmStatic
    fun sslParams(certificates: Array<InputStream?>?, bksFile: InputStream?, password: String?): HttpsUtilsBak.SSLParams {
        return HttpsUtilsBak.getSslSocketFactory(certificates, bksFile, password)
    }
}
