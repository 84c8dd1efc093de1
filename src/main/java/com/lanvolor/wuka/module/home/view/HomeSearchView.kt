/*
 * Declares view callbacks for delivering a search result, for signalling a completed delete and
 * for telling a failed search request.
 */
package com.lanvolor.wuka.module.home.view

import com.lanvolor.wuka.module.home.entity.HomeSearchBean
import com.charm.aspectmvp.view.BaseMvpView

interface HomeSearchView: BaseMvpView {
    fun returnSearchData(listData: HomeSearchBean)
    fun returnDelete()
    fun toastMessage(message: String?)
}
