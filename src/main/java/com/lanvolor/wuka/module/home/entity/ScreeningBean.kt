/*
 * Holds a nullable version and a required, non-null FristCategoryBean list.
 */
package com.lanvolor.wuka.module.home.entity

data class ScreeningBean(var version: String? = null, var catalogs: List<FristCategoryBean>)
