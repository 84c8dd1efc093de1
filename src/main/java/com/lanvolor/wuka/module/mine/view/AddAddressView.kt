/*
 * Callbacks the presenter uses to fill the address form for editing, confirm an add, or report
 * errors.
 */
package com.lanvolor.wuka.module.mine.view

import com.lanvolor.wuka.module.mine.entity.AddressEntity
import com.charm.aspectmvp.view.BaseMvpView

/**
 * 地址管理 添加收货地址（添加编辑同一个界面 不带地址id为添加  带上地址id 为编辑）
 */
interface AddAddressView : BaseMvpView {
    fun editView(data: AddressEntity)   //编辑数据
    fun addSuccess()    //添加成功
    fun errorMessage(message: String)

}
