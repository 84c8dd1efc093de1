/*
 * Single-method callback that takes any number of untyped arguments, so each receiver must cast
 * them by position.
 */
package com.lanvolor.wuka.module.order.view

interface OperateListener{
    fun operate(vararg args:Any)
}
