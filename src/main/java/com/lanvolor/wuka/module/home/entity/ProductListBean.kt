/*
 * Groups CatOutPutBean under a category id and name, all nullable.
 */
package com.lanvolor.wuka.module.home.entity

data class ProductListBean(var catId: String? = null, var catName: String? = null, var catOutPut: List<CatOutPutBean>? = null  )
