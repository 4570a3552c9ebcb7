package ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the SSLSocketFactory and trust manager OkHttp takes as a pair.
 */
public class HttpsUtilsBak {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * @param certificates server certificates (X.509) to trust; null trusts every server, while an
     *                     array whose streams are all null trusts none
     * @param bksFile      client key store for mutual auth, or null for none
     * @param password     password of bksFile
     * @throws IOException when a stream cannot be read or the key material is invalid
     */
    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) throws IOException {
        try {
            X509TrustManager trustManager = certificates == null ? new TrustAllManager() : certTrustManager(certificates);
            KeyManager[] keyManagers = bksFile == null ? null : keyManagers(bksFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = sslContext.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static X509TrustManager certTrustManager(InputStream[] certificates) throws GeneralSecurityException, IOException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null);
        int index = 0;
        for (InputStream certificate : certificates) {
            if (certificate == null) {
                continue;
            }
            try {
                Certificate cert = certificateFactory.generateCertificate(certificate);
                keyStore.setCertificateEntry(Integer.toString(index++), cert);
            } finally {
                certificate.close();
            }
        }
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new KeyStoreException("no X509TrustManager");
    }

    private static KeyManager[] keyManagers(InputStream bksFile, String password) throws GeneralSecurityException, IOException {
        char[] passwordChars = password == null ? null : password.toCharArray();
        KeyStore clientKeyStore = bksKeyStore();
        try {
            clientKeyStore.load(bksFile, passwordChars);
        } finally {
            bksFile.close();
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(clientKeyStore, passwordChars);
        return keyManagerFactory.getKeyManagers();
    }

    /**
     * BKS from an installed provider (Android has one), else from BouncyCastle on the class path,
     * else PKCS12.
     */
    private static KeyStore bksKeyStore() throws KeyStoreException {
        try {
            return KeyStore.getInstance("BKS");
        } catch (KeyStoreException e) {
            try {
                Provider provider = (Provider) Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider")
                        .getDeclaredConstructor().newInstance();
                return KeyStore.getInstance("BKS", provider);
            } catch (ReflectiveOperationException | KeyStoreException e2) {
                return KeyStore.getInstance("PKCS12");
            }
        }
    }

    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
