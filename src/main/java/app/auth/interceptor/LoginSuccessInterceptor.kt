/*
 * Watches successful HTTP responses to login and logout calls and updates shared authentication
 * state from their bodies. When CRAuth has a login strategy with a non-empty second-login URL, the
 * strategy judges the first login and that response body is saved in AuthStatusStore. A later
 * successful second login then reuses the saved body when marking CRAuth authenticated. Without
 * such a strategy, a "status" of "0" alone marks a login success or a logout. Every matched
 * response is returned rebuilt with the body string that was read.
 */
package app.auth.interceptor

import app.config.Logger
import android.util.Log
import app.core.AuthStatusStore
import com.brarator.asp.cherry.api.interfaces.ILoginAuthStrategy
import com.brarator.asp.cherry.api.outer.CRAuth
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

class LoginSuccessInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The request is sent unchanged, and every check below acts only on the response that
        // comes back.
        var response = chain.proceed(chain.request())
        val code = response.code
        // Non-200 responses, and any URL not matched below, are returned untouched.
        if (code == 200) {
            val strategy: ILoginAuthStrategy? = CRAuth.loginSuccessStrategy
            // A null or empty second-login URL sends control to the plain status check in the else
            // branch.
            if (strategy != null && strategy.secondLoginUrl != null && !strategy.secondLoginUrl!!.isEmpty()) {
                val url = chain.request().url.toString()
                if (url.endsWith(strategy.secondLoginUrl!!)
                    || url.contains("app/auth/client/login")
                    || url.contains("app/auth/client/logout")
                ) {
                    val responseBody = response.body!!
                    // string() consumes the body, so bodyStr is the only copy from here on.
                    val bodyStr = responseBody.string()
                    try {
                        // The body is parsed before any strategy call, so a body that is not JSON
                        // skips both callbacks and every state change and falls into the empty
                        // catch.
                        val res = JSONObject(bodyStr).optString("status")
                        // The suffix check comes first, so a URL that ends with the second-login
                        // URL and also contains the login path is handled only as a second login.
                        if (url.endsWith(strategy.secondLoginUrl!!)) {
                            if (strategy.secondLoginResponse(url, bodyStr)) {
                                if (Logger.debugEnabled) {
                                    Log.d(
                                        "LoginSuccess[Interceptor]",
                                        "" + "外部设置的辅助登录认证成功"
                                    )
                                }
                                Logger.traceLogger?.debug(
                                    "LoginSuccess[Interceptor]",
                                    "外部设置的辅助登录认证成功"
                                )
                                // Success is marked with the body saved at the first login. If the
                                // store is null the value passed is null, and if the key is
                                // missing it is the empty string.
                                CRAuth.setAuthSuccess(
                                    true,
                                    AuthStatusStore.kv?.decodeString(AuthStatusStore.loginResponseKey, "")
                                )
                            }
                        } else if (url.contains("app/auth/client/login")) {
                            if (strategy.firstLoginResponse(url, bodyStr)) {
                                if (Logger.debugEnabled) {
                                    Log.d(
                                        "LoginSuccess[Interceptor]",
                                        "" + "app/auth/client/login登录认证成功"
                                    )
                                }
                                Logger.traceLogger?.debug(
                                    "LoginSuccess[Interceptor]",
                                    "app/auth/client/login登录认证成功"
                                )
                                // Saving the body here lets the second-login branch pass it on
                                // later; a first login only sets the store's flag and does not
                                // call CRAuth.
                                AuthStatusStore.kv?.encode(AuthStatusStore.loginResponseKey, bodyStr)
                                AuthStatusStore.setAuthStatus(true)
                            }
                        } else if ("0" == res) {
                            CRAuth.setAuthSuccess(false)
                        }
                    } catch (e: JSONException) {
                    }
                    // The body can only be read once, so hand a fresh copy downstream
                    val retBody = ResponseBody.create(responseBody.contentType(), bodyStr)
                    response = response.newBuilder().body(retBody).build()
                    retBody.close()
                }
            } else {
                val url = chain.request().url.toString()
                if (url.contains("app/auth/client/login")
                    || url.contains("app/auth/client/logout")
                ) {
                    val responseBody = response.body!!
                    val bodyStr = responseBody.string()
                    try {
                        val jsonObject = JSONObject(bodyStr)
                        val res = jsonObject.optString("status")
                        // optString gives an empty string when "status" is absent, so such a body
                        // changes nothing.
                        if ("0" == res) {
                            if (Logger.debugEnabled) {
                                Log.d("LoginSuccess[Interceptor]", "" + "认证成功")
                            }
                            Logger.traceLogger?.debug(
                                "LoginSuccess[Interceptor]",
                                "认证成功"
                            )
                            if (url.contains("app/auth/client/login")) {
                                // The raw login body is passed on as the success payload.
                                CRAuth.setAuthSuccess(true, bodyStr)
                            } else {
                                CRAuth.setAuthSuccess(false)
                            }
                        }
                    } catch (e: JSONException) {
                    }
                    // The body can only be read once, so hand a fresh copy downstream
                    val retBody = ResponseBody.create(responseBody.contentType(), bodyStr)
                    response = response.newBuilder().body(retBody).build()
                    retBody.close()
                }
            }
        }
        return response
    }
}
