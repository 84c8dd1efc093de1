/*
 * Declares the callbacks a home list screen exposes: receiving tab, banner and goods lists to
 * display, hearing of a failed goods list request, plus a hook for showing an empty state.
 */
package com.lanvolor.wuka.module.home.view

import com.lanvolor.wuka.module.goods.entity.GoodsItemEntity
import com.lanvolor.wuka.module.home.entity.BannerBean
import com.lanvolor.wuka.module.home.entity.TabLisBean
import com.charm.aspectmvp.view.BaseMvpView

interface HomeListView: BaseMvpView {
    fun returnTabListData(tabList: List<TabLisBean>)
    fun returnBannerListData(bannerList: List<BannerBean>)
    fun returnListData(listBean: List<GoodsItemEntity>)
    fun toastMessage(message: String?)
    fun showEmptyView()
}
