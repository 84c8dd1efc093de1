package com.lanvolor.bulk.nethard

/**
 * data 结构体
 */
data class Xentity<T>(
    var code: String = "",
    var message: String= "",
    var pageCount: Int = 0,
    var pageNum: Int = 0,
    var pageSize: Int = 0,
    var success: Boolean = false,
    var total: Int = 0,
    var data:T? = null

)
