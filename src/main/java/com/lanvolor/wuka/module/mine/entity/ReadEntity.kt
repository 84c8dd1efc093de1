/*
 * Nullable message record: title, content, send time as Long, and id.
 */
package com.lanvolor.wuka.module.mine.entity

data class ReadEntity(
    var title: String? = null,
    var content: String? = null,
    var sendDate: Long? = null,
    var id: String? = null
)
