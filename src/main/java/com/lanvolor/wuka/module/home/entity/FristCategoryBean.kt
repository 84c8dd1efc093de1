package com.lanvolor.wuka.module.home.entity

/**
 * First level of the category tree. SubCatalogs is required and non-null, like the levels below.
 */
data class FristCategoryBean(var categoryName: String? = null, var subCatalogs: List<SecondCategoryBean>)
