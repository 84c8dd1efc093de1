/*
 * Nullable category name and id, plus a required ThreeCategoryBean list.
 */
package com.lanvolor.wuka.module.home.entity

data class SecondCategoryBean(var categoryName: String? = null, var categoryId: String? = null, var subCatalogs: List<ThreeCategoryBean> )
