/*
 * Tells the server that one mail has been read. The call is fire-and-forget: the response and any
 * error are only written to the debug log, and the ReadedMsgView is never called.
 */
package com.lanvolor.wuka.module.mine.presenter

import android.content.Context
import android.util.Log

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.view.ReadedMsgView
import com.charm.aspectmvp.presenter.BaseMvpPresenter

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ReadedMsgPresenter : BaseMvpPresenter<ReadedMsgView>() {

    /**
     * The mailId is passed to the service directly, not wrapped in a JSON body. Neither success
     * nor failure reaches the view, so the caller cannot learn the outcome from this presenter.
     */
    fun mailRead(context: Context?, mailId: String) {
        ServiceManager.userService()
                .mailRead(Utils.getToken(context), mailId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<String>> {
                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        // Failures are logged with the exception text and are otherwise ignored.
                        Log.d("fadfa", e.toString())
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Xentity<String>) {
                        Log.d("fadfa", t.toString())
                    }
                })
    }
}
