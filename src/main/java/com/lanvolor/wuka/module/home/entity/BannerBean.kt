package com.lanvolor.wuka.module.home.entity

/**
 * One banner page from /basic/operation/slides; imgUrl is a full address or a path relative to
 * the image host.
 */
data class BannerBean(var imgUrl: String? = null)
