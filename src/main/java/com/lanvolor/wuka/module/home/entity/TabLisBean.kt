/*
 * Holds four nullable text fields of a tab entry, all defaulting to null.
 */
package com.lanvolor.wuka.module.home.entity

data class TabLisBean(
        var code: String? = null,
        var catalogName: String? = null,
        var level: String? = null,
        var categoryImage: String? = null
)
