/*
 * Holds an optional title and image; both default to null.
 */
package com.lanvolor.wuka.module.home.entity

data class HomeLisBean(var title: String? = null, var img: String? = null )
