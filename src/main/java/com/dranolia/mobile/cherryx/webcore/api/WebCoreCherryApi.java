/*
 * Supplies configuration for web content: a decrypt key, online mode and its base URL, and
 * per-appId metadata as strings.
 */
package com.dranolia.mobile.cherryx.webcore.api;

public interface WebCoreCherryApi {
    String getDecryptKey();

    Boolean getOnLineEnabled();

    String getOnLineBaseUrl();

    String getMircoAppH5Version(String appId);

    String getMircoAppHomePagePath(String appId);

    String getMircoAppIsRequired(String appId);

    String getMircoAppH5ResourceHash(String appId);
}
