/*
 * Edits the three ordinary enterprise certificates. setFragment shows submitted certs at once when
 * the view exists, otherwise init shows them once it does. Tapping a photo records its slot in
 * photoKey and opens the photo dialog; the picture returns through onActivityResult, the presenter
 * uploads it, and uploadView stores the returned path under photoKey. oneNumber to threeNumber and
 * uploadUrl expose the filled form.
 */
package com.lanvolor.wuka.module.mine.fragment

import android.content.Intent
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
import com.lanvolor.wuka.utils.ConstantUtil
import com.lanvolor.wuka.utils.DialogUtils
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractFragment

/**
 * 企业认证-普通证件：营业执照(one/51)、税务登记证(two/52)、组织机构代码证(three/53)的编号和照片，
 * uploadUrl 按 key 保存上传后的服务器路径
 */
@CreatePresenter(CommonCertificationPresenter::class)
class CommonCertificationFragment : AbstractFragment<CommonCertificationView, CommonCertificationPresenter>(),
        CommonCertificationView, OperateListener {

    /**
     * Read live from the EditText; null while the fragment has no view.
     */
    val oneNumber: String?
        get() = numberOf("one")
    val twoNumber: String?
        get() = numberOf("two")
    val threeNumber: String?
        get() = numberOf("three")
    val uploadUrl = HashMap<String, String>()

    /**
     * Maps a cert's certType to the slot key used by numberIds, photoIds and uploadUrl.
     */
    private val keys = mapOf("51" to "one", "52" to "two", "53" to "three")
    private val numberIds = mapOf("one" to R.id.et_cert_one, "two" to R.id.et_cert_two, "three" to R.id.et_cert_three)
    private val photoIds = mapOf("one" to R.id.iv_cert_one, "two" to R.id.iv_cert_two, "three" to R.id.iv_cert_three)
    /**
     * Slot of the photo last tapped; uploadView writes to whatever slot this holds when the upload
     * returns.
     */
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
            // Certs of any other certType are skipped; e.g. certType "52" with storePath "x.jpg"
            // fills et_cert_two, sets uploadUrl["two"] to "x.jpg" and loads the certification host
            // plus "x.jpg".
            val key = keys[it.certType] ?: return@forEach
            view!!.findViewById<EditText>(numberIds.getValue(key)).setText(it.certNum)
            // The number is shown even when the cert has no file; only the photo and uploadUrl
            // need a storePath.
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

    override fun operate(vararg args: Any) = chooseCertificatePhoto(args[0] as Int)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val smallPath = certificatePhoto(requestCode, resultCode, data) ?: return
        localPath = smallPath
        mvpPresenter.uploadFile(smallPath, Utils.getToken(context))
    }

    override fun uploadView(url: String) {
        Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show()
        uploadUrl[photoKey] = url
        // Shows the local compressed file rather than the server copy; localPath was set just
        // before the upload began.
        showPhoto(photoKey, localPath!!)
    }

    override fun errorMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun getLayoutId(): Int = R.layout.fragment_cert_common
}
