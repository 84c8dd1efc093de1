/*
 * Declares the Retrofit POST endpoints for account work. They cover login and registration,
 * setting and changing passwords, the forgot-password account check and SMS code, the platform
 * agreement, phone and email verification codes, binding a phone or email, checking the password
 * and recording the login device. Login and registration return LoginEntity directly, while every
 * other method wraps its payload in Xentity. Methods with a token parameter send it in the
 * Authorization header; the rest send only a body.
 */
package com.lanvolor.bulk.nethard

import com.lanvolor.wuka.module.home.entity.AgreementBean
import com.lanvolor.wuka.module.home.entity.LoginEntity
import com.lanvolor.wuka.module.home.entity.VCodeBean
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Instances come from ServiceManager.workbenchService(), which passes this interface to Retrofit's
 * create.
 */
interface WorkbenchService {

    /**
     * 登录
     */
    @POST("/basic/login/login")
    fun toLogin(@Body jsonObject: JsonObject):Observable<LoginEntity>

    /**
     * 注册(添加会员)
     */
    @POST("/basic/login/addMember")
    fun toRegister(@Body jsonObject: JsonObject):Observable<LoginEntity>

    /**
     * 设置登录密码
     */
    @POST("/basic/anonymous/modifyPassword")
    fun updatePassword(@Header("Authorization") token:String,@Body jsonObject: JsonObject):Observable<Xentity<String>>

    /**
     * 忘记密码验证账号是否存在
     */
    @POST("/basic/employee/checkAccountNew")
    fun getAuthCode(@Body jsonObject: JsonObject):Observable<Xentity<String>>


    /**
     * 发送忘记密码短信验证码
     */
    @POST("/basic/member/getForgetPwdVC")
    fun getForgetAuthCode(@Body jsonObject: JsonObject):Observable<Xentity<VCodeBean>>
    /**
     * 获取平台使用协议
     */
    @POST("/basic/market/queryAgreement")
    fun getAgreement(@Body jsonObject: JsonObject):Observable<Xentity<AgreementBean>>

    /**
     * 获取手机验证码
     */
    @POST("/basic/member/sendToPhone")
    fun getVcode(@Body jsonObject: JsonObject):Observable<Xentity<VCodeBean>>

    /**
     * 校验用户密码
     */
    @POST("/basic/employee/checkPassword")
    fun verifyUser(@Header("Authorization") token:String,@Body jsonObject: JsonObject):Observable<Xentity<String>>

    /**
     * 绑定手机
     */
    @POST("/basic/employee/authenticationMobile")
    fun bindPhone(@Header("Authorization") token:String,@Body jsonObject: JsonObject):Observable<Xentity<String>>

    /**
     * 绑定邮箱
     */
    @POST("/basic/employee/authenticationEmail")
    fun bindEmail(@Header("Authorization") token:String,@Body jsonObject: JsonObject):Observable<Xentity<String>>

    /**
     * 发送邮箱验证码
     */
    @POST("/basic/member/sendToEamil")
    fun getEmailCode(@Header("Authorization") token:String,@Body email:String):Observable<Xentity<VCodeBean>>
    /**
     * This call posts to the employee modifyPassword path and yields a Boolean payload.
     * updatePassword posts to the anonymous path and yields a String, so the two cannot be swapped
     * without changing how the caller reads the result.
     */
    @POST("/basic/employee/modifyPassword")
    fun changeLoginPwd(@Header("Authorization") token:String,@Body jsonObject: JsonObject):Observable<Xentity<Boolean>>

    /**
     *  记录登录设备信息
     */
    @POST("/basic/member/recordDevice")
    fun recordDevice(@Header("Authorization") token:String,@Body jsonObject: JsonObject):Observable<Xentity<Boolean>>

}
