package clipboard

import app.config.Logger
import android.os.IBinder
import android.util.Log
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * Handler of the proxy that replaces the clipboard service binder in ServiceManager's cache. Every
 * binder call goes to the real binder, except queryLocalInterface: it hands ClipboardManager an
 * IClipboard proxy over the real service, so each clipboard call (copy, read, clear) is logged
 * before it is passed on unchanged. With no real binder, queryLocalInterface returns null and other
 * calls fail as they would on a missing service.
 */
class ClipboardBinderHandler(private val base: IBinder?) : InvocationHandler {

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        if (method.name == "queryLocalInterface") {
            if (base == null) {
                return null
            }
            val clipboardInterface = Class.forName("android.content.IClipboard")
            val realClipboard = Class.forName("android.content.IClipboard\$Stub")
                .getDeclaredMethod("asInterface", IBinder::class.java)
                .invoke(null, base)
            return Proxy.newProxyInstance(
                clipboardInterface.classLoader,
                arrayOf(clipboardInterface),
                InvocationHandler { _, clipboardMethod, clipboardArgs ->
                    val message = "剪贴板调用:" + clipboardMethod.name
                    if (Logger.debugEnabled) {
                        Log.d("HookClipBoardManager", message)
                    }
                    Logger.traceLogger?.debug("HookClipBoardManager", message)
                    invokeReal(realClipboard, clipboardMethod, clipboardArgs)
                }
            )
        }
        return invokeReal(base, method, args)
    }

    /** Rethrows what the real object threw, not the reflection wrapper. */
    private fun invokeReal(target: Any?, method: Method, args: Array<out Any?>?): Any? {
        try {
            return method.invoke(target, *(args ?: arrayOf()))
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }
}
