/*
 * Callbacks that confirm the company info update or show a toast message.
 */
package com.lanvolor.wuka.module.mine.view

import com.charm.aspectmvp.view.BaseMvpView

interface UpdateCompanyInformationView : BaseMvpView {
    fun updateSuccess()
    fun toastMessage(message: String)

}
