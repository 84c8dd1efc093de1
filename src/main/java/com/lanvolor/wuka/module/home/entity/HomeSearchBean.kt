/*
 * Holds history search and product lists, each defaulting to null.
 */
package com.lanvolor.wuka.module.home.entity

data class HomeSearchBean(var historySearch: List<HistorySearchBean>? = null, var productList: List<ProductListBean>? = null )
