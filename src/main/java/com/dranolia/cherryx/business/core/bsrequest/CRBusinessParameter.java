/*
 * Holds the settings of one business request: a login flag, system code, method name, app code, a
 * CRParameter body, a raw string body and a custom string map. Instances are made only through
 * newBuilder(), the chained setters and build(), which copies each builder field once into the
 * package-visible fields of the new object.
 */
package com.dranolia.cherryx.business.core.bsrequest;

import com.brarator.asp.cherry.api.builder.CRParameter;

import java.util.HashMap;

/**
 * 业务底层请求参数
 * 需要通过各自APP中的extend去实现自己关于业务请求的参数配置
 */
public class CRBusinessParameter {
    /**
     * 是否添加“配置json”该值无特殊使用，便于意义区分
     */
    boolean isNeedLogin;
    /**
     * 系统编号 固定值-实际使用需要配置
     */
    String sysCode;
    /**
     * 业务方法-每个请求的业务类型可以不同，需要支持外部自定义
     */
    String methodName;
    /**
     * 应用编号 固定值-实际使用需要配置
     * 应用编号 在打渠道包的时候的签名证书，即包名
     */
    String appCode;
    /**
     * 请求参数-默认实现需要外部自定义
     */
    CRParameter parameter;
    /**
     * 自定义传递请求-String格式内容  当外部传递自定义参数时，为保证安全性，sysCode appCode需要重新赋值
     */
    String StringParameter;

    /**
     * 自定义传递请求-如果默认json请求参数格式不适合，存在其它业务场景时，需要外部自定义包装请求params成json-String
     */
    HashMap<String, String> customBodyParameter;


    /**
     * Private so that every instance comes from a Builder; later setter calls on the builder do
     * not change an object already built, though the HashMap reference is shared rather than
     * copied.
     */
    private CRBusinessParameter(Builder builder) {
        this.isNeedLogin = builder.isNeedLogin;
        this.sysCode = builder.sysCode;
        this.methodName = builder.methodName;
        this.appCode = builder.appCode;
        this.parameter = builder.parameter;
        this.StringParameter = builder.StringParameter;
        this.customBodyParameter = builder.customBodyParameter;
    }


    public static Builder newBuilder() {
        return new Builder();
    }


    public static final class Builder<T> {
        /**
         * Login is required unless isNeedLogin(false) is called; every other field stays null
         * until it is set.
         */
        private boolean isNeedLogin = true;
        private String sysCode;
        private String methodName;
        private String appCode;
        private CRParameter parameter;
        private String StringParameter;
        private HashMap<String, String> customBodyParameter;


        private Builder() {
        }


        public Builder isNeedLogin(boolean val) {
            isNeedLogin = val;
            return this;
        }

        public Builder sysCode(String val) {
            sysCode = val;
            return this;
        }

        public Builder methodName(String val) {
            methodName = val;
            return this;
        }

        public Builder appCode(String val) {
            appCode = val;
            return this;
        }

        public Builder parameter(CRParameter val) {
            parameter = val;
            return this;
        }

        public Builder StringParameter(String val) {
            StringParameter = val;
            return this;
        }

        public Builder customBodyParameter(HashMap<String, String> val) {
            customBodyParameter = val;
            return this;
        }

        /**
         * No field is checked here, so a missing methodName or sysCode reaches the request as
         * null.
         */
        public CRBusinessParameter build() {
            return new CRBusinessParameter(this);
        }
    }
}
