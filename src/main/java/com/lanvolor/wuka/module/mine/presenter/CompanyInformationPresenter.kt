/*
 * Loads and edits a company profile. findMember fetches the profile, uploadlogo sends an image and
 * passes the returned path to the view, and modifyMemberBasicInfo saves a logo URL for a member.
 * Each request runs on the io scheduler and its reply is handled on the Android main thread. The
 * view is reached through getMvpView()?., so a detached view receives nothing. The methods share
 * no state, and none calls another.
 */
package com.lanvolor.wuka.module.mine.presenter

import android.util.Log
import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.mine.entity.CompanyInfoEntity
import com.lanvolor.wuka.module.mine.view.CompanyInformationView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class CompanyInformationPresenter : BaseMvpPresenter<CompanyInformationView>() {
    fun findMember(token: String, memberId: String) {
        // Replies with success false are filtered out, so the view hears nothing for them. A
        // successful reply's data is passed on even when it is null, and request errors are only
        // logged.
        ServiceManager.userService().findMember(token, memberId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { t -> t.success }
                .subscribe(object : Observer<Xentity<CompanyInfoEntity>> {
                    override fun onComplete() {
                        //完成请求

                    }

                    override fun onSubscribe(d: Disposable) {
                        //开始请求


                    }

                    override fun onError(e: Throwable) {
                        //请求出错
                        Log.d("fadfa",e.toString())
                    }

                    override fun onNext(t: Xentity<CompanyInfoEntity>) {
                        //正常返回数据
                        getMvpView()?.findMember(t.data)
                    }

                })
    }

    /**
     * 修改企业信息表logo
     */
    fun modifyMemberBasicInfo(token: String, memberId: String, logoUrl: String) {
        // The request body holds just two string properties, memberId and logoUrl.
        val json = JsonObject()
        json.addProperty("memberId",memberId)
        json.addProperty("logoUrl",logoUrl)
        var load= ServiceManager.userService().modifyMemberBasicInfoLogo(token,json)
        load.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(object : Observer<Xentity<String>>{
                    override fun onError(e: Throwable) {
                    if (getMvpView()!=null){
                        getMvpView()?.updateMessageError()
                    }
                    }

                    override fun onNext(t: Xentity<String>) {

                        // On failure, updateMessageFalse receives the server's message unchanged,
                        // which may be null or empty. Request errors go to updateMessageError
                        // instead.
                        if (getMvpView()!=null){
                            if (t.success){
                                getMvpView()?.updateMessage()
                            }else{
                                getMvpView()?.updateMessageFalse(t.message)
                            }

                        }
                    }


                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
    }
    /**
     * 上传企业logo图片
     */
    fun uploadlogo(urlList: ArrayList<String>, uploadType: String, token: String, memberId: String) {
        // Only the first path is uploaded, and an empty list throws IndexOutOfBoundsException here
        // before any request is made. The part is sent under the field "file" with the type
        // image/jpg, together with uploadType.
        val file = File(urlList[0])
        var body: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val requestFile: RequestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val uploadLogo = ServiceManager.userService().uploadlogo(token,filePart,uploadType)



        uploadLogo.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<Xentity<String>>{
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    // data is forwarded without checking success, so a rejected upload reaches
                    // updateHeadImg with whatever data the reply carries, possibly null.
                    override fun onNext(t: Xentity<String>) {
                        //正常返回数据
                        getMvpView()?.updateHeadImg(t.data)
                    }

                    override fun onError(e: Throwable) {
                        // Errors are logged and reported to the view as an upload without a path.
                        Log.d("fadfa",e.toString())
                        getMvpView()?.updateHeadImg(null)
                    }
                })
    }
}
