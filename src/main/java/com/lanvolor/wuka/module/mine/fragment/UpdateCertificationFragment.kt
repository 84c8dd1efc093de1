/*
 * Edits the unified enterprise certificate and holds the photo helpers both certification
 * fragments share. A photo tap opens the photo dialog; operate hands the chosen way to
 * chooseCertificatePhoto, the camera or album answers in onActivityResult, certificatePhoto turns
 * that answer into a compressed file path, the presenter uploads it, and uploadView keeps the
 * server path in uploadUrl while showing the local file. certNum and uploadUrl expose the filled
 * form.
 */
package com.lanvolor.wuka.module.mine.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.entity.CertsEntity
import com.lanvolor.wuka.module.mine.presenter.UpdateCertificationPresenter
import com.lanvolor.wuka.module.mine.view.UpdateCertificationView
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
 * 企业认证-多证合一：统一社会信用代码 + 一张多证合一照片（上传后 uploadUrl 为服务器路径）
 */
@CreatePresenter(UpdateCertificationPresenter::class)
class UpdateCertificationFragment : AbstractFragment<UpdateCertificationView, UpdateCertificationPresenter>(),
        UpdateCertificationView, OperateListener {

    val certNum: String?
        get() = view?.findViewById<EditText>(R.id.et_cert_num)?.text?.toString()
    /**
     * Server path of the photo: seeded by showCerts, replaced by each successful upload.
     */
    var uploadUrl: String? = null
    private var localPath: String? = null
    private var certs: List<CertsEntity>? = null

    override fun init() {
        view!!.findViewById<ImageView>(R.id.iv_cert_photo).setOnClickListener {
            DialogUtils.choosePhotoDialog(activity!!, this)
        }
        showCerts()
    }

    /**
     * 回显已提交的多证合一证书（authType 21）
     */
    fun setFragment(isConfirmFlag: Boolean, certs: List<CertsEntity>) {
        this.certs = certs
        if (view != null) {
            showCerts()
        }
    }

    private fun showCerts() {
        // Only the first cert with authType "21" is shown; if there is none the form is left
        // untouched.
        val cert = certs?.firstOrNull { it.authType == "21" } ?: return
        view!!.findViewById<EditText>(R.id.et_cert_num).setText(cert.certNum)
        // Set even to null when the cert has no file, and the photo loads only for a non-empty
        // path.
        uploadUrl = cert.files?.firstOrNull()?.storePath
        if (!uploadUrl.isNullOrEmpty()) {
            showPhoto(ConstantUtil.CERTIFICATION_URL + uploadUrl)
        }
    }

    private fun showPhoto(url: String) {
        Glide.with(this).load(url).centerCrop().into(view!!.findViewById<ImageView>(R.id.iv_cert_photo))
    }

    /**
     * args[0] must be an Int way code; anything else throws a ClassCastException.
     */
    override fun operate(vararg args: Any) = chooseCertificatePhoto(args[0] as Int)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing happens when certificatePhoto finds no photo, e.g. a cancelled camera.
        val smallPath = certificatePhoto(requestCode, resultCode, data) ?: return
        localPath = smallPath
        mvpPresenter.uploadFile(smallPath, Utils.getToken(context))
    }

    override fun uploadView(url: String) {
        Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show()
        uploadUrl = url
        showPhoto(localPath!!)
    }

    override fun errorMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun getLayoutId(): Int = R.layout.fragment_cert_update
}

// 1 拍照，2 相册：证件照片来自相机或相册，由 onActivityResult 交给 certificatePhoto
internal fun Fragment.chooseCertificatePhoto(way: Int) {
    when (way) {
        1 -> {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (intent.resolveActivity(activity!!.packageManager) != null) {
                // The file name is kept in CacheUtil because the camera writes to EXTRA_OUTPUT and
                // certificatePhoto must rebuild the location after it returns; a second capture
                // overwrites the name.
                val picName = System.currentTimeMillis().toString() + ".jpg"
                CacheUtil.getInstance().savePicName(picName)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(FilePathUtil.DIRPATH_IMAGE, picName)))
                startActivityForResult(intent, ConstantUtil.CAMERA_REQUEST_CODE)
            } else {
                Toast.makeText(context, "系统摄像头被禁用", Toast.LENGTH_SHORT).show()
            }
        }
        // Image-only picker with a single choice, so certificatePhoto reads just the first path;
        // way codes other than 1 and 2 do nothing.
        2 -> Matisse.from(this).choose(MimeType.ofImage()).maxSelectable(1)
                .imageEngine(GlideEngine()).forResult(ConstantUtil.ALBUM_REQUEST_CODE)
    }
}

// 拍到或选中的照片压缩后的路径；没有照片时为 null
internal fun certificatePhoto(requestCode: Int, resultCode: Int, data: Intent?): String? {
    // Any result but RESULT_OK, such as a cancel, gives null.
    if (resultCode != Activity.RESULT_OK) {
        return null
    }
    val path = when (requestCode) {
        ConstantUtil.CAMERA_REQUEST_CODE -> FilePathUtil.DIRPATH_IMAGE + CacheUtil.getInstance().picName
        // An empty album result gives null through firstOrNull.
        ConstantUtil.ALBUM_REQUEST_CODE -> Matisse.obtainPathResult(data)?.firstOrNull()
        else -> null
    } ?: return null
    // The caller gets the path returned by getSmallBitmapPath, which is what gets uploaded and
    // shown.
    return BLDZBitmapUtil.getSmallBitmapPath(path, 800)
}
