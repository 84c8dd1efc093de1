/*
 * Shows the splash layout, reports this device's push registration to the server, and after two
 * seconds routes to "/main/activity" and closes itself. The report and the delayed navigation are
 * independent: the request's outcome is ignored, and navigation happens whether it succeeds or
 * not. The handler holding the delayed jump is cleared in onDestroy, so leaving the screen early
 * cancels it.
 */
package com.lanvolor.wuka

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.telephony.TelephonyManager
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.utils.CacheUtil
import com.google.gson.JsonObject
import com.umeng.message.PushAgent

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException

class SplashActivity : AppCompatActivity() {
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splan)
        pushDeviceMessage()
        val runnable = object :Runnable{
            override fun run() {
                ARouter.getInstance().build("/main/activity").navigation()
                finish()
            }
        }
        handler.postDelayed(runnable,2000)
    }

    override fun onDestroy() {
        // Passing null removes every pending callback and message on this handler, including the
        // navigation runnable.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun pushDeviceMessage() {
        val mContext = this@SplashActivity
        val deviceToken = PushAgent.getInstance(mContext).registrationId

        // Nothing is sent while the push SDK has no registration id, whether it is null or empty.
        if (!TextUtils.isEmpty(deviceToken)) {
            val jsonElement = JsonObject()
            try {
                jsonElement.addProperty("appName", "trade")
                jsonElement.addProperty("appVersion", "1.0.1810261")
                jsonElement.addProperty("deviceName", CacheUtil.getSysModel())
                jsonElement.addProperty("deviceToken", deviceToken)
                jsonElement.addProperty("deviceTokenType", "1")

                val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Reading the device id can throw SecurityException without phone-state
                // permission; that case, like a null or empty id, sends an empty appId.
                val deviceId = try { tm.deviceId } catch (e: SecurityException) { null }
                jsonElement.addProperty("appId", if (TextUtils.isEmpty(deviceId)) "" else deviceId)

                jsonElement.addProperty("os", "Android")
                jsonElement.addProperty("osVersion", CacheUtil.getSysRelease())


            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The request runs on the IO scheduler and reports on the main thread; every callback
            // is empty and the Disposable is not kept, so results and errors are dropped and the
            // call is not cancelled when the activity ends.
            ServiceManager
                    .workbenchService()
                    .recordDevice(Utils.getToken(mContext),jsonElement)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Xentity<Boolean>> {
                        override fun onNext(t: Xentity<Boolean>) {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onComplete() {
                        }

                        override fun onError(e: Throwable) {
                        }
                    })
        }
    }
}
