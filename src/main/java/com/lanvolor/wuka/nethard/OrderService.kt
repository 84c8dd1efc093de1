/*
 * Declares the order endpoints for Retrofit: the buyer's order list, one order's details, order
 * counts per status and group participation records. Every call is a POST that carries the token
 * in the Authorization header and a Gson JsonObject body, and yields an Observable of the
 * Xentity-wrapped result. The order list and the group records share the OrderItemEntity item
 * type.
 */
package com.lanvolor.wuka.nethard

import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.mine.entity.OrderStateEntity
import com.lanvolor.wuka.module.order.entity.OrderDetailEntity
import com.lanvolor.wuka.module.order.entity.OrderItemEntity
import com.google.gson.JsonObject

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Nothing is sent until an Observable is subscribed. With the synchronous RxJava2 adapter that
 * RetrofitFactory installs, the request runs on the subscribing thread, so subscribe off the main
 * thread.
 */
interface OrderService{
    //我的订单  (我作为下订单的买家，买家查)  我参与的订单
    @POST("/platform/order/queryBuyerOrder")
    fun queryOrder(@Header("Authorization")token: String,
                   @Body jsonObject: JsonObject): Observable<Xentity<List<OrderItemEntity>>>

    //订单详情
    @POST("/platform/order/queryOrderDetails")
    fun getOrderDetails(@Header("Authorization")token: String,
                   @Body jsonObject: JsonObject): Observable<Xentity<OrderDetailEntity>>

    //                 仓储物流            商流              带待付款
    @POST("/platform/order/queryBuyerOrderStatusAccount")
    fun getStateNum(@Header("Authorization")token: String,
                   @Body jsonObject: JsonObject): Observable<Xentity<OrderStateEntity?>>


    //参团记录
    @POST("/listing/partake/partakeListToMember")
    fun queryGroupOder(@Header("Authorization")token: String,
                   @Body jsonObject: JsonObject): Observable<Xentity<List<OrderItemEntity>>>

}
