/*
 * Declares a view contract that receives a single ScreeningBean result for display, or is told
 * that the request failed.
 */
package com.lanvolor.wuka.module.home.view

import com.lanvolor.wuka.module.home.entity.ScreeningBean
import com.charm.aspectmvp.view.BaseMvpView

interface ScreeningView : BaseMvpView {
    fun returnListData(data: ScreeningBean)
    fun toastMessage(message: String?)
}
