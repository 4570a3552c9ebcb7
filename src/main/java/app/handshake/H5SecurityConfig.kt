package app.handshake

/**
 * Keys for the H5 offline packages.
 */
internal object H5SecurityConfig {
    /**
     * The handshake's required key (base64 text), with which the files of an offline package are
     * encrypted. It is empty until a handshake has succeeded.
     */
    val encryptKey: String
        get() = HandShakeRegistry.requiredKey
}
