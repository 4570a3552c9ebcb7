/*
 * User profile record in which account, age, coin and gender may be null, while the other six
 * fields are non-null strings.
 */
package com.brarator.asp.cherry.flag.bean

data class QZUserInfo(
    val account:String?,
    val age:String?,
    val avatar:String,
    val coin:String?,
    val createTime:String,
    val gender:String?,
    val id:String,
    val name:String,
    val nickname:String,
    val phone:String
)
