/*
 * Callbacks that hand one bill item to the screen and confirm an update or a save.
 */
package com.lanvolor.wuka.module.mine.view

import com.lanvolor.wuka.module.mine.entity.BillItemEntity
import com.charm.aspectmvp.view.BaseMvpView

interface BillDetailsView : BaseMvpView {

    fun detailsData(data: BillItemEntity)
    fun updateSuccess()
    fun saveSuccess()
}
