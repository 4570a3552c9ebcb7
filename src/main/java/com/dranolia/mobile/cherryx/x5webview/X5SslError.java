/*
 * Adapts an X5 SDK SslError so it can be passed wherever android.net.http.SslError is expected.
 * The superclass is built from the given error code and certificate, but the certificate,
 * addError, hasError and getPrimaryError are all answered by the wrapped X5 object.
 */
package com.dranolia.mobile.cherryx.x5webview;

import android.net.http.SslCertificate;
import android.net.http.SslError;

/**
 * Encapsulates an SSL error.
 */
class X5SslError extends SslError implements com.tencent.smtt.export.external.interfaces.SslError {

    /**
     * Backs all four overridden queries; when it is null, addError and hasError report false and
     * getPrimaryError reports 0.
     */
    private com.tencent.smtt.export.external.interfaces.SslError mSslError;

    X5SslError(int error, SslCertificate certificate, com.tencent.smtt.export.external.interfaces.SslError sslError) {
        super(error, certificate);
        mSslError = sslError;
    }

    /**
     * 获取SslCertificate
     */
    public SslCertificate getCertificate() {
        return mSslError.getCertificate();
    }

    @Override
    public boolean addError(int error) {
        return mSslError != null ? mSslError.addError(error) : false;
    }

    @Override
    public boolean hasError(int error) {
        return mSslError != null ? mSslError.hasError(error) : false;
    }

    @Override
    public int getPrimaryError() {
        return mSslError != null ? mSslError.getPrimaryError() : 0;
    }
}
