/*
 * Uploads one local image for a generic certification screen and reports the outcome to the view.
 * The request runs on the io scheduler and its reply is handled on the Android main thread. A
 * successful reply with data goes to uploadView. Every failure path ends in errorMessage, using
 * the server's message when present and a fixed retry prompt otherwise.
 */
package com.lanvolor.wuka.module.mine.presenter

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.mine.view.CommonCertificationView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class CommonCertificationPresenter: BaseMvpPresenter<CommonCertificationView>(){
    /**
     * 上传图片
     */

    fun uploadFile(url:String, token: String){
        // Creating the File and the RequestBody does not check the path, since OkHttp reads the
        // file only when the request body is written. The part uses the field name "file", the
        // file's own name and the type image/jpg.
        val file = File(url)
        val requestFile=
                RequestBody.create(MediaType.parse("image/jpg"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val uploadFile = ServiceManager.userService().uploadFile(token,body)
        uploadFile.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Xentity<String>) {
                        if (t.success){
                            // A detached view gets nothing; a success without data is a failed
                            // upload.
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
