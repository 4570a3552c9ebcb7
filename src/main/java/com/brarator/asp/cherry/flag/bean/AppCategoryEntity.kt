/*
 * Category record that can be built from any subset of named arguments: each text field defaults
 * to an empty string, logoRes defaults to 0, and all of them may be null.
 */
package com.brarator.asp.cherry.flag.bean

data class AppCategoryEntity(val id:String?="",
                             val name:String?="",
                             val logo:String?="",
                             val parentId:String?="",
                             val subtitle:String?="",
                             val background:String?="",
                             val createTime:String?="",
                             val cateType:String?="",
                             val logoRes:Int ?= 0)
