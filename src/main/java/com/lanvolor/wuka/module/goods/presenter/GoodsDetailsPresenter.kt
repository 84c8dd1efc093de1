/*
 * Runs the goods-detail screen's network calls on the IO scheduler and delivers the results on the
 * main thread to the attached GoodsDetailsView. publishResource and addShoppingCar both check the
 * response's success flag. On success they call the matching view callback; otherwise they forward
 * a non-empty message to errorMessage. Transport errors are logged and shown through errorMessage.
 * queryDetails posts to a fixed host plus the given path and only logs the reply. No state is kept
 * between calls, because each call builds its own request and anonymous observer.
 */
package com.lanvolor.wuka.module.goods.presenter

import android.util.Log
import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.goods.entity.GoodDetailEntity
import com.lanvolor.wuka.module.goods.view.GoodsDetailsView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject
import com.rx2androidnetworking.Rx2AndroidNetworking
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class GoodsDetailsPresenter : BaseMvpPresenter<GoodsDetailsView>() {

    /**
     * The url is appended straight after the host with no separator, so it must carry its own
     * leading slash to form a valid address.
     */
    fun queryDetails(url: String) {
        // Nothing is ever put into parm, so the POST body is an empty JSON object.
        val parm = JSONObject()
        val request = Rx2AndroidNetworking.post(StringBuffer().append("https://www.shop.example").append(url).toString())
                .addJSONObjectBody(parm).build();

         // The request runs on the IO scheduler and the callbacks run on the main thread, but the
         // reply goes only to the log and never reaches the view.
         request.jsonObjectObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :Observer<JSONObject>{
             override fun onComplete() {
             }

             override fun onSubscribe(d: Disposable) {
             }

             override fun onNext(t: JSONObject) {
                 Log.i("=====", t.toString())
             }

             override fun onError(e: Throwable) {
                 Log.i("=====", e.message ?: "")
             }

         })
    }


    /**
     * saleQuantity is sent as a string, and version is fixed at "2" for every request.
     */
    fun addShoppingCar(token:String,  publishId:String,saleQuantity:String){

        val params = JsonObject()

        params.addProperty("publishId",publishId)
        params.addProperty("saleQuantity",saleQuantity)
        params.addProperty("version","2")
        ServiceManager.productService().addShoppingCar(token,params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Xentity<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Xentity<String>) {
                        // If a failed response has a null or empty message, the view gets no
                        // callback at all.
                        if(t.success){
                            mvpView?.addCarSuccess()
                        }else{
                            if(!t.message.isNullOrEmpty()){
                                mvpView?.errorMessage(t.message)
                            }
                        }
                    }

                    // Network errors are logged and shown through errorMessage.
                    override fun onError(e: Throwable) {
                        Log.i("=====", e.message ?: "")
                        mvpView?.errorMessage("请查看您的网络")
                    }

                })
    }



    fun publishResource(token: String,  publishId: String){

        ServiceManager.productService().publishResource(token,publishId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :Observer<Xentity<GoodDetailEntity>>{
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // The whole Xentity, not just its data, is handed to returnPublishResource, so
                    // the view unwraps the entity itself.
                    override fun onNext(t: Xentity<GoodDetailEntity>) {
                        if(t.success){
                            mvpView?.returnPublishResource(t)
                        }else{
                            if(!t.message.isNullOrEmpty()){
                                mvpView?.errorMessage(t.message)
                            }
                        }
                    }

                    // As in addShoppingCar, errors are logged and shown.
                    override fun onError(e: Throwable) {
                        Log.i("=====", e.message ?: "")
                        mvpView?.errorMessage("请查看您的网络")
                    }


                })

    }


}
