/*
 * Loads and saves a user's preference selections through the user service and hands the results to
 * an attached PreferencesSettingView. Each public method sends one request built from the token
 * that Utils.getToken(context) returns. The request runs on the IO scheduler and its callbacks are
 * observed on the Android main thread, so the view is only touched on the UI thread. Two methods
 * read lists of PreferenceSettingEntity, and three write a JsonObject body and report success
 * through a callback that carries no payload. In every method, a transport failure shows the same
 * fixed network message, while a response the server rejects is handled in onNext.
 */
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
     * Requests the preference list for the given device token and delivers it through returnData.
     * No state is kept between calls, so each call sends a fresh request, and overlapping calls
     * each reach the view when they finish.
     */
    fun getData(context: Context, deviceToken: String) {
        // The order matters: subscribeOn(io) moves the network call off the main thread, and
        // observeOn(mainThread) brings onNext and onError back to it, where the view may update
        // widgets.
        ServiceManager.userService()
                .queryUserPreferenceList(Utils.getToken(context), deviceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<List<PreferenceSettingEntity>>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // A rejected request shows the server message; a null data field is taken as an
                    // empty list.
                    override fun onNext(t: Xentity<List<PreferenceSettingEntity>>) {
                        if (t.success) {
                            mvpView.returnData(t.data ?: emptyList())
                        } else if (!TextUtils.isEmpty(t.message)) {
                            mvpView.toastShow(t.message)
                        }
                    }

                    // Request failures are logged and shown to the user.
                    override fun onError(e: Throwable) {
                        Log.d("t", "t")
                        // This branch is reached for any Throwable the request emits, whatever its
                        // type, so the user always sees the same network message.
                        mvpView.toastShow("请查看您的网络")
                    }

                    override fun onComplete() {

                    }

                })

    }

    /**
     * Like getData, this checks the success flag and shows the server message when the request
     * is rejected.
     */
    fun queryPreferenceByMemberId(context: Context, deviceToken: String) {
        // Takes the same token and device token inputs as getData but calls a different endpoint.
        // It routes the list to returnLoginPreferenceByMemberId, so the view can tell the two
        // results apart.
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
                            // A successful response with null data is taken as an empty list.
                            mvpView.returnLoginPreferenceByMemberId(data.data ?: emptyList())
                        } else {
                            if (mvpView != null) {
                                // A rejected response with a null or empty message ends silently,
                                // with no toast and no view callback.
                                var msg = data.message
                                if (!TextUtils.isEmpty(msg)) {
                                    mvpView.toastShow(msg)
                                }
                            }
                        }
                    }

                    // Any failure, whatever its cause, becomes the fixed network toast; the
                    // exception itself is not logged here.
                    override fun onError(e: Throwable) {
                        mvpView.toastShow("请查看您的网络")
                    }
                })
    }


    /**
     * Sends the device id and the preferences string unchanged as the JSON body {"device": device,
     * "preferences": preferences}. The string is neither parsed nor checked here, so its format is
     * decided between the caller and the server.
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

                    // The view is told the call finished when the success flag says so; otherwise the
                    // server message is shown.
                    override fun onNext(t: Xentity<Boolean>) {
                        // The message is passed to toastShow as received, without the empty check
                        // that getData applies.
                        if (t.success) mvpView.returnUnloginUserPreference() else mvpView.toastShow(t.message)
                    }

                    override fun onError(e: Throwable) {
                        mvpView.toastShow("请查看您的网络")
                    }
                })
    }


    /**
     * Builds the body {"keys": keys, "deviceId": deviceId, "empId": empId} and posts it to the
     * update endpoint. Success is reported through returnUpdatePrefPersonal.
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

                    // A successful response counts as done; the Boolean payload is not read.
                    override fun onNext(t: Xentity<Boolean>) {
                        if (t.success) mvpView.returnUpdatePrefPersonal() else mvpView.toastShow(t.message)
                    }

                    override fun onError(e: Throwable) {
                        mvpView.toastShow("请查看您的网络")
                    }
                })
    }

    /**
     * Builds the same body shape as updatePrefPersonal, but posts it to updateEnterprise and
     * reports through returnUpdatePrefEnterprise. For example, keys "k", deviceId "d" and empId
     * "e" give {"keys":"k","deviceId":"d","empId":"e"}.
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
                        // Only the success flag decides the branch; the Boolean payload is
                        // ignored, as in updatePrefPersonal.
                        if (t.success) mvpView.returnUpdatePrefEnterprise() else mvpView.toastShow(t.message)
                    }

                    override fun onError(e: Throwable) {
                        // Failures share the fixed network message used by every other method in
                        // this presenter.
                        mvpView.toastShow("请查看您的网络")
                    }
                })
    }
}
