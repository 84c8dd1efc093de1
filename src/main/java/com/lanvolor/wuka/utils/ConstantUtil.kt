/*
 * Keeps app-wide constants in one companion object: request codes, a page size, URL prefixes and
 * chat settings.
 */
package com.lanvolor.wuka.utils

class ConstantUtil {
    companion object {

        //常量
        const val ALBUM_REQUEST_CODE = 23456  //开启相册
        /**
         * Each request code in this object must differ from the others so an activity result can
         * be matched to the launch that started it.
         */
        const val CAMERA_REQUEST_CODE = 5612  //开启相机
        const val FINISH_CODE = 10  //关闭activity
        const val pageSize = 10

        //网络地址
        const val CERTIFICATION_URL = "https://www.mall.example/basic/member/downloadFiles?img="
        /**
         * Each URL ends with an open query parameter, so callers append the publish id directly.
         */
        const val SALE_DETAILS_URL = "https://www.mall.example/v1/h5.html#!/feature-detail?publishId="
        const val GROUP_DETAILS_URL = "https://www.mall.example/v1/h5.html#!/group-detail?publishId="
        const val GOODES_DETAILS_URL = "https://www.mall.example/v1/h5.html#!/goods-detail?publishId="

        const val REQUEST_CHOOSE_IMAGE = 50
        const val REQUEST_TAKE_PHOTO = 51

        //聊天相关
        const val token = "YOUR_TOKEN"
        const val CHANT_SERVICE_ID = "YOUR_CHAT_SERVICE_ID"
        const val CHANT_TENANT_ID = "YOUR_CHAT_TENANT_ID"
        const val CHANT_APP_KEY = "YOUR_CHAT_APP_KEY"
        const val CHANT_PASSWORD = "YOUR_CHAT_PASSWORD"
    }
}
