/*
 * Holds one order entry as plain data: order, publish and partake identifiers, product, price,
 * quantity and delivery fields, plus image URLs and a nested list of OrderDetailsEntity rows.
 */
package com.lanvolor.wuka.module.order.entity

/**
 * Every String and List property defaults to null and may be omitted. The four Double and three
 * Long properties have no default and must always be passed. As a data class, equals, hashCode,
 * copy and toString cover all these properties. Because each property is a var, changing one after
 * creation also changes the hashCode.
 */
data class OrderItemEntity (

  var orderStatusDesc : String ? =null,

  var deliveryMode : String ? =null,

  var tradeType : String ? =null,

  var orderNo : String ? =null,

  var orderMId : String ? =null,
  /**
   * 货物图片
   */
  var imgUrlList : List< String>? =null,
  /**
   * 订单明细
   */
  var orderD : List< OrderDetailsEntity >? =null,

  /**
   * 交付期限（交付方式描述）
   */
  var deliveryDateWay : String ? =null,

  /**
   * 交付期限日期
   */
  var fuDeliveryDate : String ? =null,

  /**
   * 交付期限最大值
   */
  var deliveryDayNum : String ? =null,

  /**
  * 总量
  */
  var totalQuantity : Double,

  var weightUnitDesc : String ? =null,

  var deliveryDate : String ? =null,

  var deliveryDateDesc : String ? =null,

  var productName : String ? =null,

  var coverImg : String ? =null,

  var publishId : String ? =null,

  var partakeId : String ? =null,

  /**
  * 单价
  */
  var unitPrice : Double,

  var orderPrice : Double,

  /**
  * 参与量
  */
  var partakeQuantity : Double,

  var groupQuantity : String ? =null,

  var customerName : String ? =null,

  /**
  * 品牌  品类英文名称
  */
  var brandName : String ? =null,

  var publishStatusDesc : String ? =null,

  var publishStatus : String ? =null,

  /**
  * 组货渠道
  */
  var resourceTypeSmall : String ? =null,

  /**
  * 收货城市
  */
  var deliveryCity : String ? =null,

  /**
  * 发布单创建时间
  */
  var publishTime : Long,

  var createDate : Long,

  var publishEndDate : Long)
