/*
 * Hot search item pointing to an article by title, columnType, articleId and outurl.
 */
package com.brarator.asp.cherry.flag.bean

data class SearchHotEntity(
        val articleTitle: String,
        val columnType: String,
        val articleId: String,
        val outurl: String
)
