/*
 * Shows the signed-in member's company profile and lets the user change the logo or open editor
 * screens for single fields. On create, the activity registers with EventBus, reads the token and
 * member id, and asks the presenter for the member; the findMember callback then fills every
 * field. Picking a logo runs as a chain: the camera or Matisse result is scaled down and passed
 * through mHandler, which shows a progress dialog and then uploads the file. The returned image
 * path is saved with modifyMemberBasicInfo, and updateMessage fetches the member again. The
 * updateLogo flag carries across these callbacks so that only a refresh after a logo change stores
 * the new URL, posts UpadatteLogoEvent and shows the success toast.
 */
package com.lanvolor.wuka.module.mine.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.dialog.UploadPictureProgressDialog
import com.lanvolor.wuka.module.mine.entity.CompanyInfoEntity
import com.lanvolor.wuka.module.mine.entity.UpdateCompanyInfo
import com.lanvolor.wuka.module.mine.event.UpadatteLogoEvent
import com.lanvolor.wuka.module.mine.presenter.CompanyInformationPresenter
import com.lanvolor.wuka.module.mine.view.CompanyInformationView
import com.lanvolor.wuka.utils.BLDZBitmapUtil
import com.lanvolor.wuka.utils.CacheUtil
import com.lanvolor.wuka.utils.ConstantUtil
import com.lanvolor.wuka.utils.FilePathUtil
import com.lanvolor.wuka.view.ActionSheet
import com.bumptech.glide.Glide
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpActivitiy
import com.charm.widget.GlideCircleTransform
import com.white.easysp.EasySP
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File

import kotlinx.android.synthetic.main.activity_company_information.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@CreatePresenter(CompanyInformationPresenter::class)
@Route(path = "/info/company")
class CompanyInformationActivity : AbstractMvpActivitiy<CompanyInformationView,CompanyInformationPresenter>(),CompanyInformationView{

    /**
     * Created again on every upload by onShowProgress, so it holds only the most recent progress
     * dialog.
     */
    private var photoDialog: UploadPictureProgressDialog?=null
    private var imageIvBool=false
    /**
     * Set only by updateMessage and cleared by the error callbacks or by setImageData; while it is
     * true, the next findMember treats the fetched logo as a new one.
     */
    private var updateLogo=false;
    private var mHeight: Int = 0// UI控件的高H和宽D。
    private var mWidth: Int = 0
    /**
     * Last entity from findMember; the click listeners read it to pre-fill the editor, and it
     * stays null until the first fetch returns.
     */
    private var comEntity:CompanyInfoEntity?=null
    private val COM_NAME = 105// 会员名称
    /**
     * These codes go out as the "type" extra to the "/update/company_info" route so the editor
     * knows which field it is changing.
     */
    private val COM_SHORT_NAME = 106// 会员简称
    private val COM_PHONE = 110// 会员电话
    private val COM_ZIP_CODE = 111// 会员邮编
    private val COM_FAX = 112// 会员传真
    private val ADMIN_NAME = 113// 管理员名字
    private val ADMIN_PHONE = 114   // 管理员手机号
    private val ADMIN_EMAIL = 115  // 管理员邮箱
    private val COM_INTRODUCE = 118// 会员简介
    /**
     * The two what-codes are kept distinct so handleMessage can tell the show-dialog step from the
     * upload step.
     */
    private val SHOWPROGRESS_DIALOG_CODE =100//  显示uploadhead的progress 的 msg.what的值。
    private val mMaxProgress = 100//图片上传时最大的进度值。
    private val UPLOAD_PICTURE_CODE = 101//图片上传请求关键字；
    /**
     * Both start empty and are filled in onCreate before the first presenter call, so every
     * request carries the stored token and member id.
     */
    private var token: String = ""
    private var memberId: String = ""

    private fun initViewWidthHeight() {
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        iv_head.measure(widthMeasureSpec, heightMeasureSpec)
        mWidth = iv_head.measuredWidth
        mHeight = iv_head.measuredHeight
    }

    override fun updateMessage() {
        //更新头像
        updateLogo=true
        // Fetches the member again so that findMember sees updateLogo set and publishes the new
        // logo.
        mvpPresenter?.findMember(token,memberId)
    }

    @Subscribe
    fun onEventMainThread(event: UpdateCompanyInfo){
        if(event.isRefresh){
            mvpPresenter?.findMember(token,memberId)
        }

    }
    override fun updateMessageError() {
        updateLogo=false
    }

    override fun updateMessageFalse(data: String?) {
        updateLogo=false
        // Uses the server's message when there is one and falls back to a fixed failure text when
        // it is null or empty.
        if(data!=null&&!data.isEmpty()){
            Toast.makeText(this,data,Toast.LENGTH_SHORT).show()
        }else{
            Toast.makeText(this,"修改头像失败",Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the registration made in onCreate, so a finished activity no longer receives
        // UpdateCompanyInfo events.
        EventBus.getDefault().unregister(this);
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_information)
        //注册 EventBus
        EventBus.getDefault().register(this);
        initData()
        initListener()
        token = Utils.getToken(this)
        memberId = Utils.getMemberId(this)

        // Runs after token and memberId are assigned; if it ran earlier, the request would go out
        // with empty strings.
        mvpPresenter?.findMember(token,memberId)
    }

    override fun findMember(infoEntity: CompanyInfoEntity?) {
        this.comEntity=infoEntity
        // The !! throws if the presenter passes a null entity; the other fields can be null and
        // are set as they are.
        tv_company_accout.text=infoEntity!!.loginName
        tv_company_code.text=infoEntity.memberCode
        tv_name.text=infoEntity.memberName
        tv_short_name.text=infoEntity.memberNameShort
        tv_company_phone.text=infoEntity.comTel
        tv_fax.text=infoEntity.comFax
        tv_introduce.text=infoEntity.companyProfile
        tv_admin_name.text=infoEntity.conName
        tv_admin_phone.text=infoEntity.conMobile
        tv_admin_email.text=infoEntity.conEmail
        // With no logo URL, the image and updateLogo are left as they are; if updateLogo was set,
        // it stays set until a later callback clears it.
        if(!TextUtils.isEmpty(infoEntity.logoUrl)){

            if(updateLogo){
                // Only a refresh that follows a logo change stores the relative URL under "imgUrl"
                // and posts UpadatteLogoEvent with isRefresh true for other listeners.
                EasySP.init(this).put("imgUrl",infoEntity.logoUrl)
                var event=UpadatteLogoEvent()
                event.isRefresh=true
                EventBus.getDefault().post(event)
            }
            // The stored logoUrl is relative, so the image host is added in front before loading.
            setImageData(Utils.getImagHost()+infoEntity.logoUrl)
        }
    }

    private fun setImageData(url:String?){
        imageIvBool=true
        if(iv_head!=null){
            try {
                if(!TextUtils.isEmpty(url)){
                    // The success toast appears only when this load follows a logo change; the
                    // flag is then cleared so later refreshes stay silent.
                    if(updateLogo){
                        Toast.makeText(this,"修改头像成功",Toast.LENGTH_SHORT).show()
                    }
                    updateLogo=false
                    // Glide shows icon_company_head while loading and icon_head on error, and
                    // crops the result to a circle.
                    Glide.with(this@CompanyInformationActivity).load(url)
                        .error(R.mipmap.icon_head)
                        .placeholder(R.mipmap.icon_company_head)
                        .transform(GlideCircleTransform(this@CompanyInformationActivity))
                        .into(iv_head)
                }
            }catch(e:Exception){
                e.printStackTrace()
            }
        }
    }

    private fun initData() {
        tv_title.text="会员信息"
    }

    private fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        //修改会员名称 暂时不能修改
        tv_name.setOnClickListener {
        }
        tv_short_name.setOnClickListener {
            // The editor gets an empty string when no entity has been loaded yet or when the field
            // itself is null.
            val content = if(comEntity==null) "" else  comEntity!!.memberNameShort ?: ""
            ARouter.getInstance().build("/update/company_info")
                    .withInt("type",COM_SHORT_NAME)
                    .withString("name","会员简称")
                    .withString("content",content)
                    .navigation()
        }
        tv_company_phone.setOnClickListener {
            val content = if(comEntity==null) "" else  comEntity!!.comTel ?: ""
            ARouter.getInstance().build("/update/company_info")
                    .withInt("type",COM_PHONE)
                    .withString("name","会员电话")
                    .withString("content",content)
                    .navigation()
        }
        tv_fax.setOnClickListener {
            val content = if(comEntity==null) "" else  comEntity!!.comFax ?: ""
            ARouter.getInstance().build("/update/company_info")
                    .withInt("type",COM_FAX)
                    .withString("name","会员传真")
                    .withString("content",content)
                    .navigation()
        }
        tv_introduce.setOnClickListener {
            val content = if(comEntity==null) "" else  comEntity!!.companyProfile ?: ""
            ARouter.getInstance().build("/update/company_info")
                    .withInt("type",COM_INTRODUCE)
                    .withString("name","会员简介")
                    .withString("content",content)
                    .navigation()
        }
        tv_admin_name.setOnClickListener {
            val content = if(comEntity==null) "" else  comEntity!!.conName ?: ""
            ARouter.getInstance().build("/update/company_info")
                    .withInt("type",ADMIN_NAME)
                    .withString("name","管理员名字")
                    .withString("content",content)
                    .navigation()
        }
        //跳转修改管理员手机号
        tv_admin_phone.setOnClickListener {
            // Phone and email go to their own routes with a string type, not through the numeric
            // codes used for the other fields.
            ARouter.getInstance().build("/account/change_phone")
                    .withString("type", "adminPhone")
                    .withString("name", "管理员手机号")
                    .navigation()

        }
        //跳转修改管理员邮箱
        tv_admin_email.setOnClickListener {
            ARouter.getInstance().build("/account/change_email")
                    .withString("type", "adminemail")
                    .withString("name", "管理员邮箱").navigation()
        }
        //修改会员头像
        rl_head.setOnClickListener {
            onShowPictureDialog()
        }
    }


    /**
     *   展示dialog，有照片和图库两个选项
     */
    private fun onShowPictureDialog() {

        val actionSheet = ActionSheet(this)
        // 拍照片
        actionSheet.addMenuItem("拍照片") {
            // The file name is the current millisecond time plus ".jpg"; it is saved in CacheUtil
            // so onActivityResult can find the photo after the camera returns.
            val picName = System.currentTimeMillis().toString() + ".jpg"
            CacheUtil.getInstance().savePicName(picName)

            val intent = Intent()
            intent.action = android.provider.MediaStore.ACTION_IMAGE_CAPTURE
            // Without an app that handles ACTION_IMAGE_CAPTURE, only a toast is shown and no
            // activity is started.
            if (intent.resolveActivity(packageManager) != null) {
                val path = FilePathUtil.getInstance().getImagePath()
                val outPutFile = File(path, picName)
                val outPutUri = Uri.fromFile(outPutFile)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri)
                startActivityForResult(intent, ConstantUtil.REQUEST_TAKE_PHOTO)
            } else {
                Toast.makeText(this, "系统摄像头被禁用!", Toast.LENGTH_SHORT).show()
            }

        }
        //从图库
        actionSheet.addMenuItem("媒体库") {
            val authority = StringBuffer("com.lanvolor.wuka").append("fileprovider").toString()
            // Matisse results come back under REQUEST_CHOOSE_IMAGE; onActivityResult handles that
            // code as a gallery pick and every other code as a camera photo.
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .captureStrategy(CaptureStrategy(true, authority))
                    .maxSelectable(9)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .forResult(ConstantUtil.REQUEST_CHOOSE_IMAGE)
        }
        actionSheet.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matisse allows up to 9 picks, but the loop stops after the first path, so only one image
        // is scaled and uploaded.
        if (requestCode == ConstantUtil.REQUEST_CHOOSE_IMAGE) {
            if (data != null) {
                val mImageList = Matisse.obtainPathResult(data)
                if (mImageList != null && !mImageList.isEmpty()) {
                    var smallFilePath = ""
                    for (picPath in mImageList) {
                        // The chosen image is scaled down by BLDZBitmapUtil with 800 as its size
                        // argument, and the path of the smaller copy is what gets uploaded.
                        smallFilePath = BLDZBitmapUtil.getSmallBitmapPath(picPath, 800)
                        break
                    }
                    onSendMessage(smallFilePath)
                }
            }
        } else if (resultCode == RESULT_OK) {
            // Any request code other than REQUEST_CHOOSE_IMAGE that comes back with a photo is
            // taken as a camera return; the file name comes from the value saved in CacheUtil when
            // the camera was launched.
            val picName = CacheUtil.getInstance().picName// 获取保存在cache里面的拍摄好的照片。
            val smallFilePath = BLDZBitmapUtil.getSmallBitmapPath(FilePathUtil.getInstance().getImagePath() + picName, 800)
            onSendMessage(smallFilePath)
        }
    }
    /**
     * 发送上传图片请求的handler。
     *
     * @param smallFilePath
     */
    private fun onSendMessage(smallFilePath: String) {
        val msg = Message()
        msg.what = SHOWPROGRESS_DIALOG_CODE
        msg.obj = smallFilePath
        // The path goes through mHandler, so the dialog and the upload run in order on the
        // handler's thread.
        mHandler.sendMessage(msg)

    }

    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SHOWPROGRESS_DIALOG_CODE// 显示dialog；
                -> {
                    // The dialog is shown first, and the upload is posted 200 ms later as a
                    // separate message that carries the same file path.
                    onShowProgress()
                    val uploadMsg = Message()
                    uploadMsg.what = UPLOAD_PICTURE_CODE
                    uploadMsg.obj = msg.obj
                    this.sendMessageDelayed(uploadMsg, 200)
                }
                UPLOAD_PICTURE_CODE// 进行网络请求。
                -> {
                    val filePath = msg.obj.toString()
                    onUploadHeadRequest(filePath,"logo")
                }
            }
        }
    }

    /**
     * 向服务器发送网络请求。
     *
     * @param filePath
     */
    private fun onUploadHeadRequest(filePath: String, type: String) {
        // An empty path or a file that does not exist ends here: the dialog closes and no upload
        // request is sent.
        if (TextUtils.isEmpty(filePath) ) {
            photoDialog?.dismiss()
            return
        }
        val localFile = File(filePath)
        if (!localFile.exists()) {
            photoDialog?.dismiss()
            return
        }
        val filesList =  ArrayList<String>()
        filesList.add(filePath)
        // A single-item list is sent under "logo"; the presenter answers through updateHeadImg.
        mvpPresenter.uploadlogo(filesList,"logo",token,memberId)
    }

    /**
     * 显示 上传图片 dialog。
     */
    private fun onShowProgress() {
        try {
            photoDialog = UploadPictureProgressDialog(this)
            // Progress starts at 0 out of mMaxProgress (100), and a touch outside the dialog does
            // not close it.
            photoDialog!!.setmMaxProgress(mMaxProgress)
            photoDialog!!.setmCurrentProgress(0)
            photoDialog!!.setCanceledOnTouchOutside(false)
            photoDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun updateHeadImg(data: String?) {
        //修改完头像更改头像
        photoDialog?.dismiss()
        if(data!=null&&!TextUtils.isEmpty(data)){
            mvpPresenter?.modifyMemberBasicInfo(token,memberId,data)
        }else{
            Toast.makeText(this,"修改头像失败",Toast.LENGTH_SHORT).show()
        }
    }
}
