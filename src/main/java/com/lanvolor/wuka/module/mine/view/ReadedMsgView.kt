/*
 * A single success callback for the message read request.
 */
package com.lanvolor.wuka.module.mine.view

import com.charm.aspectmvp.view.BaseMvpView

/**
 * 消息阅读
 */
interface ReadedMsgView : BaseMvpView {

    fun returnDataSuccess()
}
