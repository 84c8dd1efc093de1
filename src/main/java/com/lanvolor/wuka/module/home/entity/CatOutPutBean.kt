package com.lanvolor.wuka.module.home.entity

/**
 * One search word of a category section; catName is also the keyword searched when tapped.
 */
data class CatOutPutBean(var catName: String? = null)
