/*
 * Callbacks that deliver a possibly null list of announcements, or a possibly null message to
 * toast.
 */
package com.lanvolor.wuka.module.mine.view

import com.lanvolor.wuka.module.mine.entity.AnnounceEntity
import com.charm.aspectmvp.view.BaseMvpView

/**
 * 获取公告信息
 */
interface AnnounceView : BaseMvpView {
    fun returnData(announceEntity: List<AnnounceEntity>?)

    fun toastMessage(message: String?)

}
