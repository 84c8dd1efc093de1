/*
 * View contract with three callbacks, each handing one result type back to the screen: user info,
 * a verification code bean or an agreement bean.
 */
package com.lanvolor.wuka.module.Login.view

import com.lanvolor.wuka.module.home.entity.AgreementBean
import com.lanvolor.wuka.module.home.entity.UserInfoBean
import com.lanvolor.wuka.module.home.entity.VCodeBean
import com.charm.aspectmvp.view.BaseMvpView

interface RegisterView : BaseMvpView {
    fun returnData(info: UserInfoBean)

    fun returnVCode(data: VCodeBean)

    fun returnAgreement(data: AgreementBean)
}
