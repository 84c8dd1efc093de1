/*
 * ResetPasswordPresenter calls returnData after a successful change; returnPayData receives a
 * VCodeBean.
 */
package com.lanvolor.wuka.module.Login.view

import com.lanvolor.wuka.module.home.entity.VCodeBean
import com.charm.aspectmvp.view.BaseMvpView

interface ResetPasswordView : BaseMvpView {

    fun returnData()

    fun returnPayData(data: VCodeBean)
}
