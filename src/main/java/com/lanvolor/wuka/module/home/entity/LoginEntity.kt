/*
 * Wraps a UserInfoBean with code, message, success, page and total fields; data has no default and
 * must be supplied.
 */
package com.lanvolor.wuka.module.home.entity

data class LoginEntity(var code: String = "",
                       var message: String = "",
                       var pageCount: Int = 0,
                       var pageNum: Int = 0,
                       var pageSize: Int = 0,
                       var success: Boolean = false,
                       var total: Int = 0,
                       var data: UserInfoBean
)
