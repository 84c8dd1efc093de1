/*
 * Drives a certification screen: it submits certification data as JSON, loads the business-type
 * and industry lists, fetches authorization info for a member and uploads an image. Each method
 * builds one request through ServiceManager.userService(), runs it on the io scheduler and handles
 * the reply on the Android main thread. Results go to the view through getMvpView()?., so a reply
 * that arrives after the view is gone is dropped. Only addCertification and uploadFile tell the
 * view about failures. The other methods leave the view unchanged on error or empty data. No state
 * is shared between methods, and none needs another to run first.
 */
package com.lanvolor.wuka.module.mine.presenter

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.mine.entity.BusinessTypeEntity
import com.lanvolor.wuka.module.mine.entity.CertificationInfoEntity
import com.lanvolor.wuka.module.mine.entity.IndustryTypeEntity
import com.lanvolor.wuka.module.mine.view.CertificationView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import android.util.Log
import java.io.File

/**
 * The view type is nullable, which matches the ?. used on every view call below.
 */
class CertificationPresenter : BaseMvpPresenter<CertificationView?>() {

    /**
     * 添加认证信息
     */
    fun addCertification(token: String,jsonObject: JsonObject) {
        val addCetification = ServiceManager.userService().addCetification(token,jsonObject)
        addCetification.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Xentity<String>>{
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Xentity<String>) {
                    // A successful reply calls submitSuccess without looking at data, so the
                    // String payload of the reply is not used.
                    if (t.success){
                        getMvpView()?.submitSuccess()
                    }else{
                        // A rejected reply shows the server's message when there is one. A null or
                        // empty message falls back to the same fixed prompt that onError uses.
                        if (t.message.isNullOrEmpty()){
                            getMvpView()?.errorMessage("提交失败，请重新尝试")
                        }else{
                            getMvpView()?.errorMessage(t.message)
                        }
                    }
                }

                // Network errors show the same retry prompt as a failed submit.
                override fun onError(e: Throwable) {
                    getMvpView()?.errorMessage("提交失败，请重新尝试")
                }

            })
    }

    /**
     * 获取认证类型
     */
    fun selectBusinessType(token: String) {
        // The second argument is the fixed value "R20". The map unwraps data with !!, so a reply
        // with null data throws there and reaches the empty onError, and businessTypeView is never
        // called.
        val businessType = ServiceManager.userService().getBusinessType(token,"R20")
                businessType.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { t -> t.data!! }
                .subscribe(object : Observer<List<BusinessTypeEntity>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: List<BusinessTypeEntity>) {
                        getMvpView()?.businessTypeView(t)
                    }

                    override fun onError(e: Throwable) {
                    }

                })

    }

    /**
     * 获取行业信息
     */
    fun selectIndustryType(token: String) {
        // The filter drops a reply unless success is true and the list is non-empty. Because &&
        // stops early, data!! is only evaluated for successful replies, and a successful reply
        // with null data throws into the empty onError. For example, a successful reply with an
        // empty list emits nothing and the view is not told.
        val industryType  = ServiceManager.userService().getIndustryType(token ," ")
        industryType.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { t->t.success&&t.data!!.isNotEmpty() }
            .map { t->t.data!! }
            .subscribe(object :Observer<List<IndustryTypeEntity>>{
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: List<IndustryTypeEntity>) {
                    getMvpView()?.industryTypeView(t)
                }

                override fun onError(e: Throwable) {

                }

            })
    }

    /**
     * 获取授权书信息
     */
    fun getAuthorInfo(token: String,memberId:String){
        val authorize = ServiceManager.userService().getAuthorInfo(token,memberId)
        authorize.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:Observer<Xentity<CertificationInfoEntity>>{
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                // A reply without data is ignored whatever its success flag, so the view keeps
                // what it already shows. Request errors are only logged.
                override fun onNext(t: Xentity<CertificationInfoEntity>) {

                    if (t.data==null){
                        return
                    }
                    getMvpView()?.setAuthorInfo(t.data!!)
                }

                override fun onError(e: Throwable) {
                    Log.i("=====",e.toString())
                }

            })
    }

    /**
     * 上传图片
     */

    fun uploadFile(url:String, token: String){
        // The path is wrapped without checking that the file exists, because OkHttp reads the file
        // only when the body is written. The part is sent under the form field "file" with the
        // file's own name and the type image/jpg.
        val file = File(url)
        val requestFile=
                RequestBody.create(MediaType.parse("image/jpg"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val uploadFile = ServiceManager.userService().uploadFile(token,body)
        uploadFile.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<Xentity<String>>{
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Xentity<String>) {
                if (t.success){
                    // A detached view gets nothing; a success without data is a failed upload.
                    if (t.data != null) getMvpView()?.uploadView(t.data!!) else getMvpView()?.errorMessage("上传失败,请重新上传")
                }else{
                    if (t.message.isNullOrEmpty()){
                        getMvpView()?.errorMessage("上传失败,请重新上传")
                    }else{
                        getMvpView()?.errorMessage(t.message)
                    }
                }
            }

            override fun onError(e: Throwable) {
                getMvpView()?.errorMessage("上传失败，请重新上传")
            }

        })
    }

}
