/*
 * Shows one product's details page and lets the user share it, contact support, or add it to the
 * cart. initData takes the product id from a deep-link query or an intent extra and sets up the
 * WebView. onCreate then asks the presenter for the product record. When the presenter answers
 * through returnPublishResource, the record's fields are stored in this activity's properties, a
 * page address is chosen from tradeType, and the WebView loads it. The purchase dialog and the
 * share listener read those same stored fields. initData must run before the presenter call,
 * because productId is only set there.
 */
package com.lanvolor.wuka.module.goods.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.goods.entity.GoodDetailEntity
import com.lanvolor.wuka.module.goods.presenter.GoodsDetailsPresenter
import com.lanvolor.wuka.module.goods.view.GoodsDetailsView
import com.lanvolor.wuka.utils.DialogUtils
import com.lanvolor.wuka.utils.ShareUtil
import com.lanvolor.wuka.view.ShareDialog
import com.bumptech.glide.Glide
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpAppCompatActivity
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.model.ContentFactory
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * The presenter is created from the CreatePresenter annotation and is reached as mvpPresenter. The
 * Route path lets other screens open this page by path rather than by class. The class also
 * implements the view callbacks that the presenter calls back into.
 */
@CreatePresenter(GoodsDetailsPresenter::class)
@Route(path = "/goods/details")
class GoodsDetailsActivity : AbstractMvpAppCompatActivity<GoodsDetailsView, GoodsDetailsPresenter>(), GoodsDetailsView {
    //之前页面传递过来的参数
    private var productId: String? = null
    //返回的实体中数据
    private var productName: String? = null
    /**
     * These quantity and price values are kept as strings and only parsed to Double inside the
     * purchase dialog. All of these fields stay null until returnPublishResource has run.
     */
    private var quantityMin: String? = null
    private var residualQuantity: String? = null
    private var unit: String? = null
    private var price: String? = null
    private var coverImg: String? = null
    /**
     * This stays empty until returnPublishResource matches tradeType "50", "40" or "10". For any
     * other tradeType the WebView loads the empty string, and the share actions also pass it.
     */
    private var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_details)
        initData()
        initListener()
        // If neither the deep link nor the extra supplies an id, there is nothing to show, so the
        // page closes before any request is sent.
        mvpPresenter.publishResource(Utils.getToken(this), productId ?: return finish())

    }


    private fun initData() {
        // A deep link takes priority over the extra. For example, a link with publishId=123 gives
        // productId "123", and any productId extra is ignored.
        productId = if (intent.data != null) {
            intent.data.getQueryParameter("publishId")
        } else {
            intent.getStringExtra("productId")
        }
        var webView = findViewById<WebView>(R.id.webView)
        // JavaScript and DOM storage are turned on so the loaded page can run its scripts. The app
        // cache is turned off.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.blockNetworkImage = false
        webView.settings.setAppCacheEnabled(false)
        // This override only defers to the default behaviour, so links load inside this same
        // WebView.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The progress bar is looked up again on every callback. For example, 45 shows the
                // bar at 45, and 100 hides it.
                if (newProgress >= 100) {
                    findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                } else {
                    findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressBar)?.progress = newProgress
                }

            }
        }
    }

    override fun returnPublishResource(entity: Xentity<GoodDetailEntity>) {

        // Each data!! assumes the response has data, so a null data field throws here.
        productName = entity.data!!.productName
        quantityMin = entity.data!!.quantityMin
        residualQuantity = entity.data!!.residualQuantity
        unit = entity.data!!.unit
        price = entity.data!!.price
        coverImg = entity.data!!.coverImg

        // partakeStatus comes from the launching intent, not from the entity. Only "20" and "10"
        // change the tv_take label. Any other value, or no extra at all, leaves the label from the
        // layout.
        var partakeStatus: String? = intent.getStringExtra("partakeStatus")

        partakeStatus?.let {
            when (it) {
                "20" -> {
                    findViewById<TextView>(R.id.tv_take).setText("我要参团")
                }
                "10" -> {
                    findViewById<TextView>(R.id.tv_take).setText("即将开始")
                }
            }
        }

        // Only tradeType "50" changes which buttons are visible: it hides cart, add and buy and
        // shows tv_take. Every other type keeps the layout's visibility. A null tradeType skips
        // the whole block, so url stays as it was.
        entity.data!!.tradeType?.let {
            when (it) {
                "50" -> {
                    url = "https://www.shop.example/v1/h5.html#!/group-detail?publishId=${productId}"
                    findViewById<TextView>(R.id.tv_car).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_add).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_buy).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_take).visibility = View.VISIBLE
                }
                "40" -> {
                    url = "https://www.shop.example/v1/h5.html#!/feature-detail?publishId=${productId}"
                }
                "10" -> {
                    url = "https://www.shop.example/v1/h5.html#!/goods-detail?publishId=${productId}"

                }
            }
        }

        // Loads whatever url holds at this point, including the empty string when no branch
        // matched.
        findViewById<WebView>(R.id.webView).loadUrl(url)


    }

    /**
     * Every action button except back and share checks the stored token first. A null or empty
     * token sends the user to the login route instead of running the action.
     */
    private fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            // When the page was opened from a deep link, the main route is opened before
            // finishing, so closing this page lands inside the app.
            if (intent.data != null) {
                ARouter.getInstance()
                        .build("/main/activity")
                        .navigation()
            }
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_share).setOnClickListener {

            var shareDialog = ShareDialog()
            shareDialog.setSharePopClickListener(listener)
            shareDialog.show(supportFragmentManager, null)


        }
        //客服
        findViewById<TextView>(R.id.tv_service).setOnClickListener {
            var token = Utils.getToken(this)
            if (token == null || token.length == 0) {
                ARouter.getInstance()
                        .build("/user/login")
                        .navigation()
            } else {
                // An empty or missing nickname falls back to the member name. The result becomes
                // the visitor nickname shown in the chat.
                var memberName: String? = Utils.getNickName(this)
                if (memberName == null || memberName.isEmpty()) {
                    memberName = Utils.getMemberName(this)
                }
                // If the chat client already has a session, the chat screen opens directly.
                // Otherwise login runs on a new thread, and the chat screen opens from its success
                // callback.
                if (ChatClient.getInstance().isLoggedInBefore()) {
                    val intent = IntentBuilder(this)
                            .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                            .setShowUserNick(true)
                            .setTitleName("示例商城客服")
                            .setVisitorInfo(ContentFactory.createVisitorInfo(null).nickName(memberName)).build()
                    startActivity(intent)
                } else {
                    Thread { loginHuanXin(memberName) }.start()
                }
            }


        }
        //购物车
        findViewById<TextView>(R.id.tv_car).setOnClickListener {
            var token = Utils.getToken(this)
            if (token == null || token.length == 0) {
                ARouter.getInstance()
                        .build("/user/login")
                        .navigation()
            } else {
                // The cart list needs only a valid token. It does not depend on the loaded
                // product.
                ARouter.getInstance()
                        .build("/shopping/car")
                        .navigation()
            }

        }
        //加入购物车
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            var token = Utils.getToken(this)
            if (token == null || token.length == 0) {
                ARouter.getInstance()
                        .build("/user/login")
                        .navigation()
            } else {
                // Both the add and buy buttons open the same dialog, so both end in the
                // presenter's addShoppingCar call.
                addShoppingCarDialog()
            }

        }
        //购买
        findViewById<TextView>(R.id.tv_buy).setOnClickListener {
            var token = Utils.getToken(this)
            if (token == null || token.length == 0) {
                ARouter.getInstance()
                        .build("/user/login")
                        .navigation()
            } else {
                addShoppingCarDialog()
            }
        }
        //参团
        findViewById<TextView>(R.id.tv_take).setOnClickListener {
            var token = Utils.getToken(this)
            if (token == null || token.length == 0) {
                ARouter.getInstance()
                        .build("/user/login")
                        .navigation()
            } else {
                // Joining only shows a message dialog. No request is sent to the presenter.
                DialogUtils.showDialog(this, "请前往网页端支付完成交易")
            }
        }

    }


    /**
     * Logs the chat client in with the id from Utils.getEmpId. On success it builds the same chat
     * intent as the service button, except without a title. A failed login shows its error through
     * errorMessage on the main thread; onProgress has an empty body.
     */
    fun loginHuanXin(memberName: String?) {
        ChatClient.getInstance().login(Utils.getEmpId(this), "YOUR_IM_PASSWORD", object : com.hyphenate.helpdesk.callback.Callback {
            override fun onSuccess() {
                val intent = IntentBuilder(this@GoodsDetailsActivity)
                        .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                        .setShowUserNick(true)
                        .setVisitorInfo(ContentFactory.createVisitorInfo(null).nickName(memberName)).build()
                startActivity(intent)
            }


            override fun onError(code: Int, error: String) {
                runOnUiThread { errorMessage(error) }
            }

            override fun onProgress(progress: Int, status: String) {

            }

        })

    }


    /**
     * Builds a bottom-anchored dialog for choosing a quantity. The minus and plus buttons step by
     * 1 and are kept between quantityMin and residualQuantity. Confirming sends the edit box's
     * text to the presenter.
     */
    private fun addShoppingCarDialog() {

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_product, null)
        val dialog = Dialog(this, R.style.dialog)

        dialog.setContentView(view)

        dialog.show()//显示对话框
        dialog.setCanceledOnTouchOutside(true) // out side touch, dialog will dismiss

        // count is a local variable captured by the button closures. It is shared only within this
        // one dialog and is reset to quantityMin each time the dialog opens. Typing into the edit
        // box does not change it.
        var count: Double? = quantityMin?.toDouble()
        var tvName = view.findViewById<TextView>(R.id.tv_name)
        var tvLastNum = view.findViewById<TextView>(R.id.tv_last_number)
        var tvPrice = view.findViewById<TextView>(R.id.tv_price)
        var etCount = view.findViewById<EditText>(R.id.et_pop_num)
        var ivProduct = view.findViewById<ImageView>(R.id.iv_product)
        var tvEnsure = view.findViewById<TextView>(R.id.tv_ensure)
        var tvNum = view.findViewById<TextView>(R.id.tv_num)

        var ivPopLess = view.findViewById<ImageView>(R.id.iv_pop_less)
        var ivPopUp = view.findViewById<ImageView>(R.id.iv_pop_up)
        var ivClose = view.findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener {
            dialog.dismiss()
        }

        tvName.text = productName
        // Utils.formatNum formats the raw strings for display. The unit string is appended
        // directly after the number.
        tvLastNum.text = "可销量：${Utils.formatNum(residualQuantity)}${unit ?: ""}"
        tvPrice.text = "单价：¥${Utils.formatNum(price)}"
        tvNum.text = "购买数量(最小起订量${Utils.formatNum(quantityMin)}${unit ?: ""})"
        etCount.setText(Utils.formatNum(quantityMin))
        Glide
                .with(this)
                .load(Utils.getImagHost() + coverImg)
                .error(R.mipmap.icon_goods_default)
                .placeholder(R.mipmap.icon_goods_default)
                .centerCrop()
                .into(ivProduct)
        // The dialog is dismissed before the request is sent. What is sent is the edit box text,
        // not count. For example, if count is 5 but the user typed 7, then "7" is sent.
        tvEnsure.setOnClickListener {
            dialog.dismiss()
            if (mvpPresenter != null) {
                mvpPresenter.addShoppingCar(Utils.getToken(this), productId
                        ?: throw NullPointerException(), etCount.text.toString())
            }
        }

        ivPopLess.setOnClickListener {


            // With quantityMin "10": when count is 10, the toast shows and nothing changes; when
            // count is 11, it drops to 10 and the box shows the formatted value.
            if (count!! <= quantityMin?.toDouble() ?: throw NullPointerException()) {
                Toast.makeText(this, "购买量不能小于最小起订量", Toast.LENGTH_SHORT).show()
                return@setOnClickListener

            }
            count = count!! - 1
            etCount.setText(Utils.formatNum(count.toString()))

        }
        ivPopUp.setOnClickListener {
            // With residualQuantity "12": when count is 12, the toast shows; when count is 11, it
            // rises to 12.
            if (count!! >= residualQuantity?.toDouble() ?: throw NullPointerException()) {
                Toast.makeText(this, "购买量不能大于可销量", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            count = count!! + 1
            etCount.setText(Utils.formatNum(count.toString()))

        }

        // The window attributes are changed after show. They make the dialog full width, sized to
        // its content, and pinned to the bottom of the screen.
        val window = dialog.window
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp

    }

    /**
     * On success the user sees a short toast and then a dialog saying payment is completed on the
     * web.
     */
    override fun addCarSuccess() {
        Toast.makeText(this,"加入购物车成功",Toast.LENGTH_SHORT).show()
        DialogUtils.showDialog(this,"该商品已添加至您的购物车\n请前往网页端支付完成交易")
    }

    override fun errorMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Every share target sends the same cover image, page address and product name, with the name
     * used as both title and description. Sharing before the product arrives passes nulls and an
     * empty url.
     */
    private val listener = object : ShareDialog.SharePopClickListener {
        override fun shareQQ() {
            ShareUtil.onShare(this@GoodsDetailsActivity, SHARE_MEDIA.QQ, umShareListener, coverImg, url, productName, productName)
        }

        override fun shareWexin() {
            ShareUtil.onShare(this@GoodsDetailsActivity, SHARE_MEDIA.WEIXIN, umShareListener, coverImg, url, productName, productName)
        }

        override fun shareWexinCircle() {
            ShareUtil.onShare(this@GoodsDetailsActivity, SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener, coverImg, url, productName, productName)

        }
    }


    private val umShareListener = object : UMShareListener {

        // A toast appears only for the three targets this page offers. Any other media gets no
        // message.
        override fun onResult(shareMedia: SHARE_MEDIA?) {
            if (shareMedia == SHARE_MEDIA.QQ) {
                Toast.makeText(this@GoodsDetailsActivity, "QQ分享成功", Toast.LENGTH_SHORT).show()
            } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(this@GoodsDetailsActivity, "微信分享成功", Toast.LENGTH_SHORT).show()
            } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(this@GoodsDetailsActivity, "微信朋友圈分享成功", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onCancel(shareMedia: SHARE_MEDIA?) {
            if (shareMedia == SHARE_MEDIA.QQ) {
                Toast.makeText(this@GoodsDetailsActivity, "QQ分享取消", Toast.LENGTH_SHORT).show()
            } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(this@GoodsDetailsActivity, "微信分享取消", Toast.LENGTH_SHORT).show()
            } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(this@GoodsDetailsActivity, "微信朋友圈分享取消", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onError(shareMedia: SHARE_MEDIA?, throwable: Throwable?) {
            if (shareMedia == SHARE_MEDIA.QQ) {
                Toast.makeText(this@GoodsDetailsActivity, "QQ分享失败", Toast.LENGTH_SHORT).show()
            } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(this@GoodsDetailsActivity, "微信分享失败", Toast.LENGTH_SHORT).show()
            } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(this@GoodsDetailsActivity, "微信朋友圈分享失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the share library so that it can deliver its callbacks to
        // umShareListener after the target app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

}
