package com.lanvolor.wuka.module.order.entity

/**
 * 描述: 购方信息
 */
data class BuyInfoEntity (
    var empName:String? = null,
    var mobile:String? = null,
    var memberName:String? = null,
    var regAddress:String? = null

)
