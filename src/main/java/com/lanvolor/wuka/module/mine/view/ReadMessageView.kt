/*
 * Callbacks that deliver message detail entries, which may be null, a separate failure signal with
 * no message, and toast text.
 */
package com.lanvolor.wuka.module.mine.view

import com.lanvolor.wuka.module.mine.entity.ReadEntity
import com.charm.aspectmvp.view.BaseMvpView

/**
 * 查看消息详情
 */
interface ReadMessageView : BaseMvpView {

    fun returnData(readEntity: List<ReadEntity>?)

    fun returnDataError()

    fun toastMessage(message: String?)

}
