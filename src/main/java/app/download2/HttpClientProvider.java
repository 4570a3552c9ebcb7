/*
 * Lazily builds one shared OkHttpClient.Builder with basic request logging. When network
 * configuration is available, it also adds a security interceptor. Every later call returns the
 * same builder object, so changes one caller makes to it are seen by all callers.
 */
package app.download2;

import com.brarator.asp.cherry.api.bean.NetworkConfData;
import com.brarator.asp.cherry.core.service.ServicesFactory;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;
import app.auth.interceptor.SecurityRequestInterceptor;

import app.download.RetrofitManager;

/**
 * HTTP客户端提供者，用于获取配置好的OkHttpClient.Builder
 */
public class HttpClientProvider {

    public static OkHttpClient.Builder clientBuilder = null;

    /**
     * 获取OkHttpClient.Builder，有网络配置时集成安全拦截器
     * @return 配置好的OkHttpClient.Builder
     */
    public static synchronized OkHttpClient.Builder getClientBuilder() {
        // Because the method is synchronized, the null check and the creation happen atomically
        // across threads.
        if (clientBuilder == null) {
            clientBuilder = new OkHttpClient.Builder();

            // 添加日志拦截器
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            ServicesFactory.locator.getFormatStrategy().networkConfData();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            clientBuilder.addInterceptor(loggingInterceptor);

            // 从 RetrofitManager 获取 NetworkConfData 并添加安全拦截器
            NetworkConfData networkConfData = RetrofitManager.INSTANCE.getNetworkConfData();
            // The configuration is read only on the first call; if it is null then, this builder
            // never gets the security interceptor.
            if (networkConfData != null) {
                clientBuilder.addInterceptor(new SecurityRequestInterceptor(networkConfData));
            }
        }

        return clientBuilder;
    }
}
