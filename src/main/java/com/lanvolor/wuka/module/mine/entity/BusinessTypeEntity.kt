/*
 * A plain data holder for a business type, with six nullable string fields that all default to
 * null.
 */
package com.lanvolor.wuka.module.mine.entity

data class BusinessTypeEntity(
        var typeId: String? = null,
        var typeCode: String? = null,
        var typeName: String? = null,
        var marketId: String? = null,
        var aliveFlag: String? = null,
        var typeRole: String? = null)
