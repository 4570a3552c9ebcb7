/*
 * Callbacks a request layer uses to deliver a raw string response, an error and completion.
 */
package com.dranolia.cherryx.business.core.bsrequest;

/**
 * 返回类型定义，主要是为了屏蔽底层实现细节
 */
public interface ResponseInterface {
    void onNext(String resopnse);

    void onError(Throwable throwable);

    void onComplete();
}
