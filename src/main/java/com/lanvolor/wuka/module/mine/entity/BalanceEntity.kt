package com.lanvolor.wuka.module.mine.entity

/**
 * <pre>
 *     desc   : app账户余额Bean
 * </pre>
 */
class BalanceEntity(
  /**
   * 累计收益
   */
  var totalPrice: Double = 0.0,
  /**
   * 冻结金额
   */
  var lockTotalPrice: Double = 0.0,
  /**
   * 可用余额
   */
  var usablePrice: Double = 0.0
)
