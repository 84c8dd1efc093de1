/*
 * Holds available and frozen balances, both defaulting to 0.0, along with a nullable bank type and
 * contract.
 */
package com.lanvolor.wuka.module.mine.entity

class MyFoundsEntity(
    var availableBalance: Double = 0.0,//可用性余额
    var frozenAmount: Double = 0.0,//冻结金额
    var bankType: String? = null,
    var contract: String? = null
)
