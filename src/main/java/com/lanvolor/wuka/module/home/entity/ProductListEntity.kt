package com.lanvolor.wuka.module.home.entity

/**
 * 商品列表
 *
 */
class ProductListEntity {
}
