/*
 * Holds one company member's profile as nullable strings: logo URL, login name, member code and
 * names, phone, fax, zip code, profile text and three con-prefixed fields.
 */
package com.lanvolor.wuka.module.mine.entity

data class CompanyInfoEntity (
    var logoUrl: String? = null,
    var loginName: String? = null,
    var memberCode: String? = null,
    var memberName: String? = null,
    var memberNameShort: String? = null,
    var comTel: String? = null,
    var zipCode: String? = null,
    var comFax: String? = null,
    var companyProfile: String? = null,
    var conName: String? = null,
    var conMobile: String? = null,
    var conEmail: String? = null
)
