package com.dranolia.mobile.cherryx.webcore.api

import android.content.Context

/**
 * 运行时的环境实例
 */
class H5Context(var context: Context?)
