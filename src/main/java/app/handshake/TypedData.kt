package app.handshake

/** Holds a piece of data together with its type. */
class TypedData(
    val type: H5ZipSource,
    val data: String
) {
}
