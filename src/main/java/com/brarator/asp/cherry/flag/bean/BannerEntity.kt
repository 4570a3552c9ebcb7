/*
 * Banner record of eight strings; only isShare is a var, so it alone can change after
 * construction.
 */
package com.brarator.asp.cherry.flag.bean

data class BannerEntity(val title:String,
                        val imageUrl:String,
                        val link:String,
                        val description:String,
                        val linkMode:String,
                        val articleId:String,
                        val categoryId:String,
                        var isShare:String)
