/*
 * Uploads a local image as a multipart form part and passes the string the server returns to an
 * UpdateCertificationView. The token comes from the caller rather than from Utils.getToken. Every
 * view call uses a safe call, so a view that has detached receives nothing. Every failure path
 * ends in errorMessage, with either the server's text or a fixed retry message.
 */
package com.lanvolor.wuka.module.mine.presenter

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.mine.view.UpdateCertificationView
import com.charm.aspectmvp.presenter.BaseMvpPresenter

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UpdateCertificationPresenter : BaseMvpPresenter<UpdateCertificationView>() {

    /**
     * Despite its name, url is a local file path, which File(url) opens. The file is read only
     * when OkHttp writes the request body, so a missing file turns up as a request failure in
     * onError rather than here.
     */
    fun uploadFile(url: String, token: String) {
        val file = File(url)
        // The media type is fixed to image/jpg, whatever format the file actually has.
        val mediaType = MediaType.parse("image/jpg")
        val requestBody: RequestBody = RequestBody.create(mediaType, file)
        // The form field name is "file", and the file name sent is file.name. For example,
        // "/sdcard/a/cert.jpg" is sent as "cert.jpg".
        val fjFile: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.name, requestBody)

        ServiceManager.userService()
                .uploadFile(token, fjFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<String>> {
                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        mvpView?.errorMessage("上传失败，请重新上传")
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Xentity<String>) {
                        if (t.success) {
                            // A detached view gets nothing; a success without data is a failed
                            // upload.
                            if (t.data != null) mvpView?.uploadView(t.data!!) else mvpView?.errorMessage("上传失败,请重新上传")
                        } else {
                            // A rejected response with a null or empty message falls back to the
                            // fixed retry text, so the user always sees some message.
                            if (t.message.isNullOrEmpty()) {
                                mvpView?.errorMessage("上传失败,请重新上传")
                            } else {
                                mvpView?.errorMessage(t.message)
                            }
                        }
                    }
                })
    }
}
