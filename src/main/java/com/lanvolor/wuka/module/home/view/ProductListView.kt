/*
 * Declares a product list view contract that adds nothing beyond BaseMvpView.
 */
package com.lanvolor.wuka.module.home.view

import com.charm.aspectmvp.view.BaseMvpView

interface ProductListView:BaseMvpView{
}
