/*
 * Loads the user's bank accounts and their balances for MyBankView. getNetBank fetches the
 * accounts with a fixed code and forwards every reply unchecked. getBalance takes a bank-code
 * string, screens out unsuccessful or empty replies, and passes only the unwrapped list to
 * returnBalance. Both methods use the stored token, make the request on an IO thread and call the
 * view on the main thread, and getBalance also passes the stream through Live.bindLifecycle with
 * the view.
 */
package com.lanvolor.wuka.module.mine.presenter

import android.content.Context
import android.util.Log

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.entity.BalanceEntity
import com.lanvolor.wuka.module.mine.entity.MyFoundsEntity
import com.lanvolor.wuka.module.mine.view.MyBankView
import com.charm.aspectmvp.lifecycle.Live
import com.charm.aspectmvp.presenter.BaseMvpPresenter

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MyBankPresenter :BaseMvpPresenter<MyBankView>(){
    /**
     * The account query sends the fixed code B001 along with the stored token.
     */
    fun getNetBank(context: Context) {
        // The whole reply goes to the view, failures included, so returnData must check success
        // itself. Stream errors show the network toast.
        ServiceManager.userService().getNetBank(Utils.getToken(context), "B001")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Xentity<MutableList<MyFoundsEntity>>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Xentity<MutableList<MyFoundsEntity>>) {
                        mvpView.returnData(t)
                    }

                    override fun onError(e: Throwable) {
                        mvpView?.toastShow("请查看您的网络")
                    }

                    override fun onComplete() {
                    }
                })
    }
    fun getBalance(context: Context,bankCodes:String){
        ServiceManager.userService().getMyBalance(Utils.getToken(context),bankCodes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Live.bindLifecycle(mvpView))
                .filter {
                    // The filter also acts as the failure handler: a reply that is unsuccessful or
                    // has null data shows its message before it is dropped, so each reply makes at
                    // most one view call.
                    if (!it.success ||it.data==null){
                        mvpView.toastShow(it.message)
                    }
                    // Only successful replies with non-null data pass, which lets the following
                    // map unwrap data with !! without meeting a null.
                    it.success &&it.data!=null }
                .map { it.data!! }
                .subscribe(object : Observer<MutableList<BalanceEntity>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(balanceEntity: MutableList<BalanceEntity>) {
                        mvpView.returnBalance(balanceEntity)

                    }

                    // Errors are logged and shown as the network toast.
                    override fun onError(e: Throwable) {
                        if (mvpView!=null){
                            Log.d("",e.toString())
                            mvpView.toastShow("请查看您的网络")
                        }
                    }

                    override fun onComplete() {
                    }

                })

    }
}
