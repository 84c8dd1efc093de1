package com.lanvolor.wuka.module.mine.presenter

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.entity.PreferenceSettingEntity
import com.lanvolor.wuka.module.mine.view.PreferencesSettingView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 偏好设置P
 */
class PreferencesSettingPresenter : BaseMvpPresenter<PreferencesSettingView>() {

    /**
     * Fetches the preference list and hands it to the view on the main thread; the network call
     * itself runs on the io scheduler.
     */
    fun getData(context: Context, deviceToken: String) {
        ServiceManager.userService()
                .queryUserPreferenceList(Utils.getToken(context), deviceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<List<PreferenceSettingEntity>>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // Every response is treated as success: the success flag is not checked, and a
                    // null data field throws here through the !! operator.
                    override fun onNext(t: Xentity<List<PreferenceSettingEntity>>) {
                        mvpView.returnData(t.data!!)
                    }

                    // Request failures are only logged, so the view never hears of them and keeps
                    // its previous state.
                    override fun onError(e: Throwable) {
                        Log.d("t", "t")
                    }

                    override fun onComplete() {

                    }

                })

    }

    /**
     * Unlike getData, this checks the success flag and shows the server message when the request
     * is rejected.
     */
    fun queryPreferenceByMemberId(context: Context, deviceToken: String) {
        ServiceManager.userService()
                .queryPreferenceByMemberId(Utils.getToken(context), deviceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<List<PreferenceSettingEntity>>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: Xentity<List<PreferenceSettingEntity>>) {
                        if (data.success) {
                            var mLoginPreference: List<PreferenceSettingEntity>? = null
                            mLoginPreference = data.data
                            // A successful response with null data throws here through the !!
                            // operator.
                            mvpView.returnLoginPreferenceByMemberId(mLoginPreference!!)
                        } else {
                            if (mvpView != null) {
                                var msg = data.message
                                // An empty or null message is skipped, so a rejected request with
                                // no message shows nothing to the user.
                                if (!TextUtils.isEmpty(msg)) {
                                    mvpView.toastShow(msg)
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }


    /**
     * Stores preferences for a device with no logged-in member; the body is a JSON object holding
     * the device and preferences fields.
     */
    fun recordUnloginUserPreference(context: Context, device: String, preferences: String) {
        var params: JsonObject = JsonObject()
        params.addProperty("device", device)
        params.addProperty("preferences", preferences)
        ServiceManager.userService()
                .recordUnloginUserPreference(Utils.getToken(context), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<Boolean>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    // The view is told the call finished whatever the Boolean result or success
                    // flag says; errors are ignored.
                    override fun onNext(t: Xentity<Boolean>) {
                        mvpView.returnUnloginUserPreference()
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }


    /**
     * The same request body as updatePrefEnterprise, but it is sent to the personal update
     * endpoint.
     */
    fun updatePrefPersonal(context: Context, keys: String, deviceId: String, empId: String) {
        var params: JsonObject = JsonObject()
        params.addProperty("keys", keys)
        params.addProperty("deviceId", deviceId)
        params.addProperty("empId", empId)
        ServiceManager.userService()
                .update(Utils.getToken(context), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<Boolean>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    // Any response counts as done; the success flag and the Boolean payload are
                    // not read.
                    override fun onNext(t: Xentity<Boolean>) {
                        mvpView.returnUpdatePrefPersonal()
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    /**
     * Sends the keys, deviceId and empId fields to the enterprise update endpoint.
     */
    fun updatePrefEnterprise(context: Context, keys: String, deviceId: String, empId: String) {
        var params: JsonObject = JsonObject()
        params.addProperty("keys", keys)
        params.addProperty("deviceId", deviceId)
        params.addProperty("empId", empId)
        ServiceManager.userService()
                .updateEnterprise(Utils.getToken(context), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<Boolean>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Xentity<Boolean>) {
                        mvpView.returnUpdatePrefEnterprise()
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }
}
