package com.dranolia.cherryx.business.core.serviceImpl

import com.dranolia.cherryx.business.core.CBCustomFuncService

/**
 * 此Class用作占位的实现类
 */
class CBCustomFuncServiceImpl : CBCustomFuncService {

}
