package com.lanvolor.wuka.module.mine.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.entity.CertsEntity
import com.lanvolor.wuka.module.mine.presenter.CommonCertificationPresenter
import com.lanvolor.wuka.module.mine.view.CommonCertificationView
import com.lanvolor.wuka.module.order.view.OperateListener
import com.lanvolor.wuka.utils.BLDZBitmapUtil
import com.lanvolor.wuka.utils.CacheUtil
import com.lanvolor.wuka.utils.ConstantUtil
import com.lanvolor.wuka.utils.DialogUtils
import com.lanvolor.wuka.utils.FilePathUtil
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractFragment
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import java.io.File

/**
 * 企业认证-普通证件：营业执照(one/51)、税务登记证(two/52)、组织机构代码证(three/53)的编号和照片，
 * uploadUrl 按 key 保存上传后的服务器路径
 */
@CreatePresenter(CommonCertificationPresenter::class)
class CommonCertificationFragment : AbstractFragment<CommonCertificationView, CommonCertificationPresenter>(),
        CommonCertificationView, OperateListener {

    val oneNumber: String?
        get() = numberOf("one")
    val twoNumber: String?
        get() = numberOf("two")
    val threeNumber: String?
        get() = numberOf("three")
    val uploadUrl = HashMap<String, String>()

    private val keys = mapOf("51" to "one", "52" to "two", "53" to "three")
    private val numberIds = mapOf("one" to R.id.et_cert_one, "two" to R.id.et_cert_two, "three" to R.id.et_cert_three)
    private val photoIds = mapOf("one" to R.id.iv_cert_one, "two" to R.id.iv_cert_two, "three" to R.id.iv_cert_three)
    private var photoKey = ""
    private var localPath: String? = null
    private var certs: List<CertsEntity>? = null

    override fun init() {
        photoIds.forEach { (key, id) ->
            view!!.findViewById<ImageView>(id).setOnClickListener {
                photoKey = key
                DialogUtils.choosePhotoDialog(activity!!, this)
            }
        }
        showCerts()
    }

    /**
     * 回显已提交的普通证件（authType 20）
     */
    fun setFragment(isConfirmFlag: Boolean, certs: List<CertsEntity>) {
        this.certs = certs
        if (view != null) {
            showCerts()
        }
    }

    private fun showCerts() {
        certs?.filter { it.authType == "20" }?.forEach {
            val key = keys[it.certType] ?: return@forEach
            view!!.findViewById<EditText>(numberIds.getValue(key)).setText(it.certNum)
            val storePath = it.files?.firstOrNull()?.storePath ?: return@forEach
            uploadUrl[key] = storePath
            showPhoto(key, ConstantUtil.CERTIFICATION_URL + storePath)
        }
    }

    private fun numberOf(key: String): String? =
            view?.findViewById<EditText>(numberIds.getValue(key))?.text?.toString()

    private fun showPhoto(key: String, url: String) {
        Glide.with(this).load(url).centerCrop().into(view!!.findViewById<ImageView>(photoIds.getValue(key)))
    }

    // 1 拍照，2 相册
    override fun operate(vararg args: Any) {
        when (args[0] as Int) {
            1 -> {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (intent.resolveActivity(activity!!.packageManager) != null) {
                    val picName = System.currentTimeMillis().toString() + ".jpg"
                    CacheUtil.getInstance().savePicName(picName)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(FilePathUtil.DIRPATH_IMAGE, picName)))
                    startActivityForResult(intent, ConstantUtil.CAMERA_REQUEST_CODE)
                } else {
                    Toast.makeText(context, "系统摄像头被禁用", Toast.LENGTH_SHORT).show()
                }
            }
            2 -> Matisse.from(this).choose(MimeType.ofImage()).maxSelectable(1)
                    .imageEngine(GlideEngine()).forResult(ConstantUtil.ALBUM_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val path = when (requestCode) {
            ConstantUtil.CAMERA_REQUEST_CODE -> FilePathUtil.DIRPATH_IMAGE + CacheUtil.getInstance().picName
            ConstantUtil.ALBUM_REQUEST_CODE -> Matisse.obtainPathResult(data)?.firstOrNull()
            else -> null
        } ?: return
        val smallPath = BLDZBitmapUtil.getSmallBitmapPath(path, 800)
        localPath = smallPath
        mvpPresenter.uploadFile(smallPath, Utils.getToken(context))
    }

    override fun uploadView(url: String) {
        Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show()
        uploadUrl[photoKey] = url
        showPhoto(photoKey, localPath!!)
    }

    override fun errorMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun getLayoutId(): Int = R.layout.fragment_cert_common
}
