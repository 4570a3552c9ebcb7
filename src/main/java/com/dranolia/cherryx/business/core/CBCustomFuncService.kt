package com.dranolia.cherryx.business.core

/**
 * 自定义功能服务接口
 */
interface CBCustomFuncService
