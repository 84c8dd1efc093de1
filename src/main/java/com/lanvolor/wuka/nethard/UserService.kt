/*
 * Declares the account-side endpoints for Retrofit: delivery addresses, invoices, company and
 * certification info, logout and mail read state, member info and logo updates, business and
 * industry types, bank and fund records, file uploads, message and bulletin lists, and preference
 * settings. Every method is a POST that puts the token in the Authorization header and returns an
 * Observable, which sends nothing until it is subscribed. Request bodies are a Gson JsonObject, an
 * org.json JSONObject (getBill only), a bare String id, or a multipart part for the two uploads.
 * Every result except queryBillInfo's raw JSONObject is wrapped in Xentity.
 */
package com.lanvolor.wuka.nethard

import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.mine.entity.AddressEntity
import com.lanvolor.wuka.module.mine.entity.AnnounceEntity
import com.lanvolor.wuka.module.mine.entity.BalanceEntity
import com.lanvolor.wuka.module.mine.entity.BillItemEntity
import com.lanvolor.wuka.module.mine.entity.BusinessTypeEntity
import com.lanvolor.wuka.module.mine.entity.CertificationInfoEntity
import com.lanvolor.wuka.module.mine.entity.CompanyInfoEntity
import com.lanvolor.wuka.module.mine.entity.FundSearchEntity
import com.lanvolor.wuka.module.mine.entity.FundsDetailEntity
import com.lanvolor.wuka.module.mine.entity.IndustryTypeEntity
import com.lanvolor.wuka.module.mine.entity.MyFoundsEntity
import com.lanvolor.wuka.module.mine.entity.PreferenceSettingEntity
import com.lanvolor.wuka.module.mine.entity.ReadEntity
import com.google.gson.JsonObject

import io.reactivex.Observable

import okhttp3.MultipartBody

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * String bodies go through the Scalars converter, which RetrofitFactory registers ahead of Gson,
 * so an id such as a memberId or deliveryId is sent as raw text rather than as a quoted JSON
 * string. Paths starting with a slash resolve from the base URL's host root. The paths of read,
 * unread, queryBulletinList, update, updateEnterprise, recordUnloginUserPreference and both
 * preference queries are relative and are appended to the base URL's own path.
 * modifyMemberBasicInfo and modifyMemberBasicInfoLogo share one endpoint and differ only in their
 * result type, as do the two preference queries. uploadlogo also sends logoType as a URL query
 * parameter.
 */
interface UserService{

    /**
     * 地址添加
     */
    @POST("/workbench/user/saveWarehouseEnterprise")
    fun addAddress(@Header("Authorization")token: String,
                   @Body jsonObject: JsonObject): Observable<Xentity<Boolean>>
    /**
     * 添加发票
     */
    @POST("/workbench/user/addInvoice")
    fun addBill(@Header("Authorization")token: String,
                @Body jsonObject: JsonObject): Observable<Xentity<String>>
    /**
     * 获取发票列表
     */
    @POST("/workbench/user/queryInvoiceListByMemberId")
    fun getBill(@Header("Authorization")token: String,
                @Body jsonObject: JSONObject): Observable<Xentity<List<BillItemEntity>>>
    /**
     * 公司详情
     */
    @POST("/basic/member/findMember")
    fun findMember(@Header("Authorization")token: String,
                   @Body memberId: String): Observable<Xentity<CompanyInfoEntity>>
    /**
     * 认证信息
     */
    @POST("/basic/member/getMemAuthInfo")
    fun getAuthorInfo(@Header("Authorization")token: String,
                   @Body memberId: String): Observable<Xentity<CertificationInfoEntity>>
    /**
     * 发票详情
     */
    @POST("/platform/invoice/queryInvoiceDetail")
    fun getBillDetails(@Header("Authorization")token: String,
                   @Body value: String): Observable<Xentity<BillItemEntity>>
    /**
     * 修改发票
     */
    @POST("/workbench/user/updateInvoiceById")
    fun updateBill(@Header("Authorization")token: String,
                   @Body jsonObject: JsonObject): Observable<Xentity<String>>
    /**
     * 删除发票
     */
    @POST("/workbench/user/deleteInvoiceById")
    fun deleteBill(@Header("Authorization")token: String,
                   @Body invoiceId: String): Observable<Xentity<String>>
    /**
     * 查询发票详情
     */
    @POST("/workbench/user/queryInvoiceById")
    fun queryBillInfo(@Header("Authorization")token: String,
                   @Body invoiceId: String): Observable<JSONObject>
    /**
     * 取消默认
     */
    @POST("/workbench/user/cancelMyDefaultUsedWarehouse")
    fun cancelDefault(@Header("Authorization")token: String,
                   @Body jsonObject: JsonObject): Observable<Xentity<String>>
    /**
     * 设置默认
     */
    @POST("/workbench/user/updateMyDefaultUsedWarehouse")
    fun updateDefault(@Header("Authorization")token: String,
                   @Body jsonObject: JsonObject): Observable<Xentity<String>>
    /**
     * 获取地址列表
     */
    @POST("/workbench/user/queryMyUsedWarehousePage")
    fun getAddress(@Header("Authorization")token: String,
                   @Body jsonObject: JsonObject): Observable<Xentity<List<AddressEntity>>>

    /**
     * 删除地址
     */
    @POST("/workbench/user/deleteDeliveryFromMyUsed")
    fun deleteAddress(@Header("Authorization")token: String,
                   @Body deliveryId: String): Observable<Xentity<String>>
    /**
     * 地址详情
     */
    @POST("/workbench/user/queryWarehouseByDeliveryId")
    fun editAddress(@Header("Authorization")token: String,
                   @Body deliveryId: String): Observable<Xentity<AddressEntity>>
    /**
     * 退出登录
     */
    @POST("/basic/logout/logout")
    fun logout(@Header("Authorization")token: String,
                      @Body empId: String): Observable<Xentity<String?>>
    /**
     * 已读
     */
    @POST("/basic/mail/read")
    fun mailRead(@Header("Authorization")token: String,
                      @Body memberId: String): Observable<Xentity<String>>
    /**
     * user信息补录
     */
    @POST("/basic/user/modifyMemberBasicInfo")
    fun modifyMemberBasicInfo(@Header("Authorization")token: String,
                      @Body jsonObject: JsonObject): Observable<Xentity<Boolean>>
    /**
     * user信息补录
     */
    @POST("/basic/user/modifyMemberBasicInfo")
    fun modifyMemberBasicInfoLogo(@Header("Authorization")token: String,
                      @Body jsonObject: JsonObject): Observable<Xentity<String>>
    /**
     * 认证
     * */
    @POST("/basic/member/addMemSlefAuth")
    fun addCetification(@Header("Authorization")token: String,
                        @Body jsonObject: JsonObject): Observable<Xentity<String>>

    /**
     * 获取企业业务类型
     * */
    @POST("/basic/member/queryEnterpriseTypeByRole")
    fun getBusinessType(@Header("Authorization")token: String,
                        @Body type: String): Observable<Xentity<List<BusinessTypeEntity>>>
    /**
     * 获取行业类型
     * */
    @POST("/basic/member/queryIndustryAll")
    fun getIndustryType(@Header("Authorization")token: String,
                        @Body type: String): Observable<Xentity<List<IndustryTypeEntity>>>
    /**
     * 获取网银信息
     * */
    @POST("/pay/bankAccount/getNetBank")
    fun getNetBank(@Header("Authorization")token: String,
                        @Body mailId: String): Observable<Xentity<MutableList<MyFoundsEntity>>>
    /**
     * 获取资金明细分类
     * */
    @POST("/pay/bankAccount/getTypes")
    fun getTypes(@Header("Authorization")token: String,
                  @Body jsonObject: JsonObject): Observable<Xentity<FundSearchEntity?>>

    /**
     * 查询所有银行（我的）
     * */
    @POST("/pay/bankAccount/appQueryAccountBank")
    fun appQueryAccountBank(@Header("Authorization")token: String,
                  @Body jsonObject: JsonObject): Observable<Xentity<FundsDetailEntity?>>
    /**
     * 获取流水明细
     * */
    @POST("/pay/bankAccount/bankAccountList")
    fun getMyBalance(@Header("Authorization")token: String,
                        @Body bankCodes: String): Observable<Xentity<MutableList<BalanceEntity>>>
    /**
     * 上传文件
     */
    @Multipart
    @POST("/basic/member/uploadFiles")
    fun uploadFile(@Header("Authorization")token: String,
                        @Part file: MultipartBody.Part): Observable<Xentity<String>>
    /**
     * 上传文件
     */
    @Multipart
    @POST("/basic/member/uploadlogo")
    fun uploadlogo(@Header("Authorization")token: String,
                   @Part file: MultipartBody.Part,@Query("logoType") logoType: String): Observable<Xentity<String>>
    /**
     * 消息列表
     * */
    @POST("basic/mail/list/read")
    fun read(@Header("Authorization")token: String,
                   @Body jsonObject: JsonObject): Observable<Xentity<List<ReadEntity>>>
    /**
     * 消息列表
     * */
    @POST("basic/mail/list/unread")
    fun unread(@Header("Authorization")token: String,
             @Body jsonObject: JsonObject): Observable<Xentity<List<ReadEntity>>>
    /**
     * 获取公告列表
     * */
    @POST("platform/bulletin/list")
    fun queryBulletinList(@Header("Authorization")token: String,
                   @Body jsonObject: JsonObject): Observable<Xentity<List<AnnounceEntity>>>
    /**
     * 个人列表
     * */
    @POST("basic/user/prefPersonal/update")
    fun update(@Header("Authorization")token: String,
                   @Body jsonObject: JsonObject): Observable<Xentity<Boolean>>
    /**
     * 企业列表
     * */
    @POST("basic/user/prefEnterprise/update")
    fun updateEnterprise(@Header("Authorization")token: String,
               @Body jsonObject: JsonObject): Observable<Xentity<Boolean>>
    /**
     * 查询个人企业设置
     * */
    @POST("basic/user/queryPreferenceByMemberId")
    fun queryUserPreferenceList(@Header("Authorization")token: String,
                                @Body deviceToken: String): Observable<Xentity<List<PreferenceSettingEntity>>>
    /**
     * 未登陆记录
     * */
    @POST("basic/user/recordUnloginUserPreference")
    fun recordUnloginUserPreference(@Header("Authorization")token: String,
                     @Body jsonObject: JsonObject): Observable<Xentity<Boolean>>
    /**
     * 查询
     * */
    @POST("basic/user/queryPreferenceByMemberId")
    fun queryPreferenceByMemberId(@Header("Authorization")token: String,
                                  @Body deviceToken: String): Observable<Xentity<List<PreferenceSettingEntity>>>
}
