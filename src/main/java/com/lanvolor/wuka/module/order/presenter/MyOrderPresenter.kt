/*
 * Binds an order view through its base presenter, adding no behaviour.
 */
package com.lanvolor.wuka.module.order.presenter

import com.lanvolor.wuka.module.order.view.MyOrderView
import com.charm.aspectmvp.presenter.BaseMvpPresenter

class MyOrderPresenter : BaseMvpPresenter<MyOrderView?>() {


}
