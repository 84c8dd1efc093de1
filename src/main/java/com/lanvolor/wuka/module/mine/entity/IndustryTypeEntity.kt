/*
 * Holds one industry record as six nullable strings that default to null, so it can be built with
 * no arguments.
 */
package com.lanvolor.wuka.module.mine.entity

data class IndustryTypeEntity(
        var industryId: String? = null,
        var industryName: String? = null,
        var industryCode: String? = null,
        var categoryName: String? = null,
        var marketId: String? = null,
        var aliveFlag: String? = null

)
