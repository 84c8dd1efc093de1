/*
 * Declares the Retrofit endpoints behind the home screen: recommended tab catalogs, the
 * released-topic feed, banner slides, the screening catalog, search history with categories, and
 * clearing that history. Every call is a POST that returns an RxJava Observable of Xentity.
 * Callers read the payload from the envelope's data field, which stays null unless the response
 * fills it.
 */
package com.lanvolor.bulk.nethard

import com.lanvolor.wuka.module.home.entity.BannerBean
import com.lanvolor.wuka.module.home.entity.HomeLisBean
import com.lanvolor.wuka.module.home.entity.HomeSearchBean
import com.lanvolor.wuka.module.home.entity.ScreeningBean
import com.lanvolor.wuka.module.home.entity.TabLisBean
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Retrofit's create implements this interface at runtime, as ServiceManager.homeService() shows. A
 * request is sent only when the returned Observable is subscribed.
 */
interface HomeService {

    /**
     * 查询推荐目录
     */
    @POST("/customize-online/customize/catalog/recommend/app/query")
    fun getTabList(): Observable<Xentity<List<TabLisBean>>>

    /**
     * The caller builds the JsonObject, and it is posted as the request body.
     */
    @POST("/sociality/topic/getReleaseTopic")
    fun getHomeList(@Body jsonObject: JsonObject):Observable<Xentity<List<HomeLisBean>>>

    /**
     * The body is a bare String, so how it is encoded depends on the converter that
     * RetrofitFactory sets up.
     */
    @POST("/basic/operation/slides")
    fun getBanner(@Body type:String):Observable<Xentity<List<BannerBean>>>

    /**
     * 查询筛选目录
     */
    @POST("/customize-online/customize/catalog/query")
    fun getScreeningList(@Body jsonObject: JsonObject):Observable<Xentity<ScreeningBean>>

    /**
     *  首页搜索
     */
    @POST("/basic/mobile/attention/queryHistoryAndCategory")
    fun getHomeSeach(
        @Header("appId") appId:String,
        @Header("deviceName") deviceName:String,
        @Body jsonObject: JsonObject):Observable<Xentity<HomeSearchBean>>
    /**
     * 清空搜索记录
     */
    @POST("/basic/mobile/attention/deleteHistory")
    fun deleteHistory(@Body jsonObject: JsonObject):Observable<Xentity<String>>

}
