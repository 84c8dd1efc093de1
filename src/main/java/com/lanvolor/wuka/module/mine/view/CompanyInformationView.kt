/*
 * Callbacks that deliver member info, which may be null, the avatar upload result, and update
 * outcomes. A failed update is reported either with a message or without one.
 */
package com.lanvolor.wuka.module.mine.view

import com.lanvolor.wuka.module.mine.entity.CompanyInfoEntity
import com.charm.aspectmvp.view.BaseMvpView

interface CompanyInformationView : BaseMvpView {

    fun findMember(infoEntity: CompanyInfoEntity?)
    fun updateHeadImg(data: String?)//上传更新头像
    fun updateMessage()     //修改个人信息
    fun updateMessageError()//修改失败
    fun updateMessageFalse(data: String?)//修改失败
}
