package com.lanvolor.wuka.module.mine.entity

/**
 * <pre>
 *     desc   : app地址信息编辑参数接受类
 * </pre>
 */
data class AddressDetailEntity(
  var province: String? = null,
  var city: String? = null,
  var area: String? = null,
  var address: String? = null,
  var contactTel: String? = null,
  var contactName: String? = null,
  var defaultFlag: String? = null,
  var regionCode: String? = null
)
