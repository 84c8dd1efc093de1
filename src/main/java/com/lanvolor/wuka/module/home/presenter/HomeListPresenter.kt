/*
 * Fetches home-screen data for a HomeListView: a paged product list, the tab list and the banner
 * list, each through one RxJava call that runs on an io thread and delivers on the main thread.
 * Each method builds its request, subscribes once and hands the decoded payload to the view
 * through mvpView, which may be null, so each view call is null-guarded. The methods share no
 * state and can be called in any order.
 */
package com.lanvolor.wuka.module.home.presenter

import android.content.Context
import android.util.Log

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.goods.entity.GoodsDataEntity
import com.lanvolor.wuka.module.home.entity.BannerBean
import com.lanvolor.wuka.module.home.entity.TabLisBean
import com.lanvolor.wuka.module.home.view.HomeListView
import com.lanvolor.wuka.utils.ConstantUtil
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

public class HomeListPresenter : BaseMvpPresenter<HomeListView>() {

    /**
     * Requests one page of products; pageNum is passed through unchanged with no range check, the
     * page size comes from ConstantUtil.pageSize, and the token read from the context goes with
     * the request.
     */
    fun getHomeListData(context: Context, pageNum: Int) {
        val params = JsonObject()
        params.addProperty("pageNum", pageNum)
        params.addProperty("pageSize", ConstantUtil.pageSize)
        params.addProperty("patternType", "10")
        ServiceManager.productService().getProductList(Utils.getToken(context), params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                // Responses whose success flag is false stop here; the view is told their message.
                if (!it.success) mvpView?.toastMessage(it.message)
                it.success
            }
            .subscribe(object : Observer<Xentity<GoodsDataEntity>> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: Xentity<GoodsDataEntity>) {
                // Only a response that carries both data and its searchResultVo reaches the view;
                // any other successful response is dropped without telling the view.
                if (t.data != null && t.data!!.searchResultVo != null) {
                    mvpView?.returnListData(t.data?.searchResultVo!!)
                }
            }

            override fun onError(e: Throwable) {
                // Errors are logged and the view is told the request failed.
                Log.i("======", e.message ?: "")
                mvpView?.toastMessage("请查看您的网络")
            }
        })
    }

    /**
     * The map step unwraps data with !!, so a response with null data throws inside the stream and
     * lands in onError, which ignores it and leaves the view unchanged.
     */
    fun getHomeTabListData(context: Context?) {
        ServiceManager.homeService().getTabList().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { t ->
                t.data!!
            }.subscribe(object : Observer<List<TabLisBean>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: List<TabLisBean>) {
                    if (mvpView != null) {
                        mvpView?.returnTabListData(t)
                    }
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * Follows the same unwrap-and-deliver path as the tab list, for the banners requested with the
     * argument "1"; null data likewise ends silently in onError.
     */
    fun getBanner() {
        ServiceManager.homeService().getBanner("1").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.data!!
            }.subscribe(object : Observer<List<BannerBean>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: List<BannerBean>) {
                    if (mvpView != null) {
                        mvpView?.returnBannerListData(t)
                    }
                }

                override fun onError(e: Throwable) {
                }
            })
    }


}
