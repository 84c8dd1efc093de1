package com.lanvolor.wuka.module.mine.entity

/**
 * <pre>
 *     desc   : app消息Bean
 * </pre>
 */
data class AnnounceEntity(
  var title: String? = null,
  var content: String? = null,
  var createDate: Long? = null,
  var updateDate: Long? = null
)
