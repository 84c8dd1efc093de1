/*
 * Declares the Retrofit POST endpoints for trading resources: publishing a listing, searching
 * resources, adding to the shopping cart and listing the cart. Every method takes the caller's
 * token and sends it in the Authorization header, so a token must be at hand before any call.
 */
package com.lanvolor.bulk.nethard

import com.lanvolor.wuka.module.goods.entity.GoodDetailEntity
import com.lanvolor.wuka.module.goods.entity.GoodsDataEntity
import com.lanvolor.wuka.module.goods.entity.ShoppingCarEntity
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ProductService {

    /**
     * 发货登记
     */
    @POST("/listing/publishResource")
    fun publishResource(@Header("Authorization") token:String,@Body publishId:String):Observable<Xentity<GoodDetailEntity>>

    /**
     * The search criteria travel in the JsonObject body. The result comes back as a
     * GoodsDataEntity inside the Xentity envelope.
     */
    @POST("/trade-search/searchResource")
    fun getProductList(@Header("Authorization") token:String,@Body jsonObject: JsonObject):Observable<Xentity<GoodsDataEntity>>

    @POST("/listing/addShoppingcart")
    fun addShoppingCar(@Header("Authorization") token:String,@Body jsonObject: JsonObject):Observable<Xentity<String>>

    @POST("/listing/shoppingCartList")
    fun queryShoppingCar(@Header("Authorization") token:String,@Body jsonObject: JsonObject):Observable<Xentity<ShoppingCarEntity>>


}
