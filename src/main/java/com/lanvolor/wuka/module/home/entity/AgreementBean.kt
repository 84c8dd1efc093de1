package com.lanvolor.wuka.module.home.entity

/**
 * 单品共享协议或注册协议协议
 */

data class AgreementBean constructor(
    var agreementContent: String? = null, // 文本协议
    var agreementType: String? = null, // 类型
    var fileUrl: String? = null, // 采购合同附件
    var agreementId: String? = null
)
