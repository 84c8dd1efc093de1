/*
 * Callbacks that deliver the address list, which may be null, and confirm a delete or set
 * operation.
 */
package com.lanvolor.wuka.module.mine.view

import com.lanvolor.wuka.module.mine.entity.AddressEntity
import com.charm.aspectmvp.view.BaseMvpView

/**
 * 地址管理
 */
interface AddressManagerView : BaseMvpView {
    fun returnData(data: List<AddressEntity>?)

    fun deleteSuccess()

    fun setSuccess()
}
