/*
 * Adapts the string-based ResponseInterface callbacks to typed ones: onNext parses the body with
 * Gson into the class given to the constructor, onError turns a throwable into an error code and
 * message, and onComplete calls onFinish.
 */
package com.dranolia.cherryx.business.core.bsrequest;

import com.google.gson.JsonSyntaxException;
import com.dranolia.cherryx.business.core.util.GsonUtils;

public abstract class ResponseHandler<T> implements ResponseInterface {
    private Class<T> classOfT;

    public ResponseHandler(Class<T> classT) {
        this.classOfT = classT;
    }
    public abstract void onSuccess(T result);

    public abstract void onFailure(String errorCode, String errMsg);

    public abstract void onFinish();

    /**
     * A JsonSyntaxException thrown by the parse or from inside onSuccess is reported as an API
     * error through onFailure; any other exception propagates to the caller.
     */
    public void onNext(String resopnse) {
        try {
            T t = GsonUtils.jsonToBean(resopnse, classOfT);
            onSuccess(t);
        } catch (JsonSyntaxException e) {
            //解析异常
            onFailure(ErrorStatus.Companion.getAPI_ERROR() + "", "JSON转换异常,请检查Bean对象数据结构和服务器是否一致");
        }
    }

    /**
     * Concatenating with "" turns a null code or message into the text null.
     */
    public void onError(Throwable throwable) {
        ExceptionHandle handle = new ExceptionHandle();
        handle.handleException(throwable);
        onFailure(handle.getErrorCode() + "", handle.getErrorMsg() + "");
    }

    public void onComplete() {
        onFinish();
    }
}
