/*
 * Wraps a single nullable title string in a data class.
 */
package com.lanvolor.wuka.module.home.entity

data class recommendLisBean(
        var title: String? = null
)
