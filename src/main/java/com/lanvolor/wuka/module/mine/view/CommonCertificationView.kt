/*
 * Callbacks that report an uploaded file's URL or an error message.
 */
package com.lanvolor.wuka.module.mine.view

import com.charm.aspectmvp.view.BaseMvpView

interface CommonCertificationView : BaseMvpView {

    fun uploadView(url: String)
    fun errorMessage(message: String)
}
