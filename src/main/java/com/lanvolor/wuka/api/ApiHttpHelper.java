/*
 * Holds one shared ApiHttpHelper, created on the first getInstance call and returned on every
 * later call.
 */
package com.lanvolor.wuka.api;

/**
 * 请求结果帮助类
 */
public class ApiHttpHelper {
    private static ApiHttpHelper apiHelper;

    public synchronized static ApiHttpHelper getInstance() {
        if (apiHelper == null) {
            synchronized (ApiHttpHelper.class) {
                apiHelper = new ApiHttpHelper();
            }
        }
        return apiHelper;
    }

}
