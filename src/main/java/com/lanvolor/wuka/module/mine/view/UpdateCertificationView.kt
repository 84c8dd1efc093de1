/*
 * Callbacks that report an uploaded file's URL or an error message.
 */
package com.lanvolor.wuka.module.mine.view

import com.charm.aspectmvp.view.BaseMvpView

/**
 * 认证界面
 */
interface UpdateCertificationView : BaseMvpView {

    fun uploadView(url: String)
    fun errorMessage(message: String)

}
