/*
 * Wraps a nullable, mutable GoodsItemEntity list that callers must pass explicitly.
 */
package com.lanvolor.wuka.module.goods.entity

data class GoodsDataEntity(
        var searchResultVo: MutableList<GoodsItemEntity>?
)
