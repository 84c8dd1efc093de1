/*
 * View contract whose single callback delivers a UserInfoBean.
 */
package com.lanvolor.wuka.module.Login.view

import com.lanvolor.wuka.module.home.entity.UserInfoBean
import com.charm.aspectmvp.view.BaseMvpView

interface LoginView : BaseMvpView {

    fun returnUserData(info: UserInfoBean)

}
