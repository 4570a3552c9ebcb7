package com.brarator.asp.cherry.api.bean

/**
 * One theme resource as stored in CITIC_THEME under a theme id: name goes to resName, type to
 * resType and data to resData.
 */
class ThemeResBean(var name: String?, var type: String?, var data: ByteArray?)
