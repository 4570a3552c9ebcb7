/*
 * Runnable that passes the upload result string to the owner's listener.
 */
package app.download

class UploadSuccessRunnable(private val owner: UploadBodyMapper, private val result: String) :
    Runnable {
    override fun run() {
        owner.listener.onUploadSuccess(result)
    }

}
