package com.brarator.asp.cherry.api.interfaces;

/**
 * Two-step login: check the first response, then the second URL and response.
 */
public interface ILoginAuthStrategy {


    /**
     * 接口返回结果
     *
     * @param url
     * @param str
     * @return
     */
    boolean firstLoginResponse(String url, String str);



    /**
     * 【2FA】二次登录地址
     *
     * @return
     */
    String getSecondLoginUrl();

    /**
     * 【2FA】二次登录接口返回结果
     *
     * @return
     */
    boolean secondLoginResponse(String url, String str);

}
