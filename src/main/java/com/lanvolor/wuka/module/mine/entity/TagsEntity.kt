/*
 * Nullable pair of strings: a type name and a tag type.
 */
package com.lanvolor.wuka.module.mine.entity

data class TagsEntity(
    var typeName: String? = null,
    var tagType: String? = null
)
