/*
 * Holds a member's details as nullable strings that default to null, plus one integer.
 */
package com.lanvolor.wuka.module.mine.entity

/**
 * Only permissionsType has no default and cannot be null, so every construction must supply it.
 */
data class MemberEntity(
    var memberName: String? = null,
    var regProvince: String? = null,
    var regCity: String? = null,
    var regArea: String? = null,
    var regAddress: String? = null,
    var entTypeName: String? = null,
    var auditPrompt: String? = null,
    var modifyStatus: String? = null,
    var industryName: String? = null,
    var entType: String? = null,
    var extend2: String? = null,

    var permissionsType: Int
)
