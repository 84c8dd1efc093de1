package com.lanvolor.wuka.module.mine.entity

/**
 * <pre>
 *     desc   : app地址信息接受类
 * </pre>
 */
data class AddressEntity(
  var address: String? = null,
  var area: String? = null,
  var city: String? = null,
  var contactName: String? = null,
  var contactTel: String? = null,
  var customerId: String? = null,
  var deliveryId: String? = null,
  var deliveryName: String? = null,
  var isElectronic: String? = null,
  var province: String? = null,
  var defaultFlag: String
)
