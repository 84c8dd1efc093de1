/*
 * Lazily creates one Retrofit instance over the app's OkHttp client, with the scalar converter
 * ahead of Gson and an RxJava2 call adapter.
 */
package com.lanvolor.wuka.nethard

import com.lanvolor.wuka.IApplication

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitFactory{
    //单例
    companion object {
        private var mRetrofit: Retrofit? = null
        /**
         * Synchronized so that two threads calling build at the same time cannot each create an
         * instance.
         */
        @Synchronized
        fun build(baseUrl:String): Retrofit {
            // Only the first call's baseUrl takes effect; a later call with a different URL still
            // gets the first instance.
            if (mRetrofit == null) {
                mRetrofit = Retrofit.Builder()
                        .client(IApplication.mOkHttpClient)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .baseUrl(baseUrl)
                        .build()
            }
            return mRetrofit?:throw KotlinNullPointerException()
        }
    }
}
