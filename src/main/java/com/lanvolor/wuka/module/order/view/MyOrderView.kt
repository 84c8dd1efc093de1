/*
 * MVP view contract for the my-orders screen; it adds no methods to BaseMvpView.
 */
package com.lanvolor.wuka.module.order.view

import com.charm.aspectmvp.view.BaseMvpView

interface MyOrderView:BaseMvpView{
}
