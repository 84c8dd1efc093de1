/*
 * Callbacks for the certification screen: existing certification info, industry and business type
 * lists, an error message, and confirmation of a successful submit.
 */
package com.lanvolor.wuka.module.mine.view

import com.lanvolor.wuka.module.mine.entity.BusinessTypeEntity
import com.lanvolor.wuka.module.mine.entity.CertificationInfoEntity
import com.lanvolor.wuka.module.mine.entity.IndustryTypeEntity
import com.charm.aspectmvp.view.BaseMvpView

/**
 * 认证界面
 */
interface CertificationView : BaseMvpView {

    fun setAuthorInfo(data: CertificationInfoEntity)
    /**
     * url is the location returned once an upload finishes.
     */
    fun uploadView(url: String)
    fun errorMessage(message: String)
    fun industryTypeView(data: List<IndustryTypeEntity>)
    fun businessTypeView(data: List<BusinessTypeEntity>)
    fun submitSuccess()
}
