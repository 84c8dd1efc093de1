/*
 * Pairs two nullable strings, key and code, both defaulting to null.
 */
package com.lanvolor.wuka.module.home.entity

data class VCodeBean(
        var key: String? = null,
        var code: String? = null
)
