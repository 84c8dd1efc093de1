/*
 * Groups sixteen nullable properties into one value object; every value is typed as String,
 * whatever its name suggests.
 */
package com.lanvolor.wuka.module.home.entity

/**
 * Every parameter defaults to null, so constructing with no arguments yields an object with all
 * fields unset.
 */
data class UserInfoBean(
        var empId: String? = null,
        var empCode: String? = null,
        var loginName: String? = null,
        var adminFlag: String? = null,
        var memberId: String? = null,
        var imgurl: String? = null,
        var empName: String? = null,
        var birthday: String? = null,
        var email: String? = null,
        var mobile: String? = null,
        var nickName: String? = null,
        var status: String? = null,
        var logoUrl: String? = null,
        var memberName: String? = null,
        var memberNameShort: String? = null,
        var memberType: String? = null
)
