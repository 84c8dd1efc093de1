/*
 * Carries three nullable strings; the empty class body adds no members.
 */
package com.lanvolor.wuka.module.home.entity

data class ThreeCategoryBean(
        var categoryName: String? = null,
        var categoryId: String? = null,
        var categoryImage: String? = null
) {
}
