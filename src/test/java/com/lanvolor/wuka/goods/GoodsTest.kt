package com.lanvolor.wuka.goods

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.google.gson.JsonParser
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.easeui.ui.ChatActivity
import com.lanvolor.wuka.MainActivity
import com.lanvolor.wuka.R
import com.lanvolor.wuka.host.Ui
import com.lanvolor.wuka.module.Login.activity.LoginActivity
import com.lanvolor.wuka.module.goods.activity.GoodsDetailsActivity
import com.lanvolor.wuka.module.home.activity.HomeSearchActivity
import com.lanvolor.wuka.module.home.activity.SearchResultActivity
import com.lanvolor.wuka.module.order.activity.ShoppingCarActivity
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J26–J29 and J05–J08: goods details, cart, group buy, push, link, share and chat, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class GoodsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** J26: a group-buy row opens its details: the group page in the WebView, only the join button, by partakeStatus. */
    @Test
    fun detailsShowGroupBuyByTradeTypeAndPartakeStatus() {
        val details = fromTab(3, "云南天然橡胶 拼团")
        assertEquals("https://www.shop.example/v1/h5.html#!/group-detail?publishId=T50003", url(details))
        assertEquals("即将开始", details.findViewById<TextView>(R.id.tv_take).text.toString())
        assertTrue(details.findViewById<View>(R.id.tv_take).isShown)
        for (id in listOf(R.id.tv_car, R.id.tv_add, R.id.tv_buy)) assertFalse(details.findViewById<View>(id).isShown)
    }

    /** J27 and "done": search a keyword, open the product, add it to the cart, see it there with its total. */
    @Test
    fun searchOpenAddToCartAndSeeTotal() {
        Ui.login()
        submit(Ui.launch(HomeSearchActivity::class.java), "角钢")
        val search = Ui.follow(SearchResultActivity::class.java)
        Ui.waitUntil("results") { rowTitles(search) == listOf("国标角钢 50*5") }
        clickText(search.window.decorView, "H缩进国标角钢 50*5")
        val details = Ui.follow(GoodsDetailsActivity::class.java)
        Ui.waitUntil("details") { url(details).endsWith("goods-detail?publishId=T10005") }
        Ui.click(details, R.id.tv_add)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(Ui.texts(dialog.window!!.decorView).containsAll(listOf("角钢", "可销量：208吨", "单价：¥3980", "购买数量(最小起订量20吨)")))
        dialog.findViewById<EditText>(R.id.et_pop_num).setText("30")
        assertTrue(dialog.findViewById<View>(R.id.tv_ensure).performClick())
        Ui.waitUntil("added") { Ui.toast() == "加入购物车成功" }
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("该商品已添加至您的购物车\n请前往网页端支付完成交易"))
        assertEquals(30.0, Backend.get().cart.first { it["publishId"].asString == "T10005" }["saleQuantity"].asDouble, 0.0)
        Ui.click(details, R.id.tv_car)
        val cart = Ui.follow(ShoppingCarActivity::class.java)
        Ui.waitUntil("cart rows") { Ui.screen(cart).containsAll(listOf("X30", "￥ 3980")) }
        clickCheck(cart, 1)
        assertEquals("合计：¥119400", cart.findViewById<TextView>(R.id.tv_all_money).text.toString())
    }

    /** J27 rules: the minus button stops at the minimum order, the plus button at the stock. */
    @Test
    fun quantityDialogKeepsMinimumAndStock() {
        Ui.login()
        Backend.get().goods.first { it["tradeId"].asString == "T10001" }.addProperty("residualQuantity", "26")
        val details = fromTab(1, "Q235热轧板 4.75mm")
        Ui.click(details, R.id.tv_buy)
        val dialog = ShadowDialog.getLatestDialog()
        val count = dialog.findViewById<EditText>(R.id.et_pop_num)
        assertEquals("25", count.text.toString())
        dialog.findViewById<View>(R.id.iv_pop_less).performClick()
        assertEquals("购买量不能小于最小起订量", Ui.toast())
        dialog.findViewById<View>(R.id.iv_pop_up).performClick()
        assertEquals("26", count.text.toString())
        dialog.findViewById<View>(R.id.iv_pop_up).performClick()
        assertEquals("购买量不能大于可销量", Ui.toast())
        assertEquals("26", count.text.toString())
        count.setText("10")  // a typed quantity below the minimum is refused by the server
        dialog.findViewById<View>(R.id.tv_ensure).performClick()
        Ui.waitUntil("refused") { Ui.toast() == "购买量不能小于最小起订量" && Backend.get().requests.any { it.path == "/listing/addShoppingcart" } }
        assertTrue(Backend.get().cart.none { it["publishId"].asString == "T10001" })
    }

    /** J28: joining a group buy asks for login first, then points to the web page. */
    @Test
    fun groupBuyNeedsLoginThenPointsToWeb() {
        val details = fromTab(3, "8mm铜杆 拼团")
        assertEquals("我要参团", details.findViewById<TextView>(R.id.tv_take).text.toString())
        Ui.click(details, R.id.tv_take)
        Ui.follow(LoginActivity::class.java)
        Ui.login()
        Ui.click(details, R.id.tv_take)
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("请前往网页端支付完成交易"))
    }

    /** J29: the member's cart from Mine; row and select-all checks give the total of the checked rows. */
    @Test
    fun cartTotalsCheckedRows() {
        Backend.get().cart.add(JsonParser().parse("""{"memberId":"M1001","publishId":"T40001","saleQuantity":30}""").asJsonObject)
        Ui.login()
        val main = Ui.launch(MainActivity::class.java)
        main.findViewById<BottomNavigationBar>(R.id.bottom_view).selectTab(4)
        Ui.click(main, R.id.rl_shopping_car)
        val cart = Ui.follow(ShoppingCarActivity::class.java)
        Ui.waitUntil("cart rows") { Ui.screen(cart).containsAll(listOf("X6", "X30", "现货", "预售")) }
        pay(cart)
        assertEquals("请选择商品", Ui.toast())
        val total = cart.findViewById<TextView>(R.id.tv_all_money)
        clickCheck(cart, 0)
        assertEquals("合计：¥410100", total.text.toString())  // 6 × 68350
        clickCheck(cart, 1)
        assertEquals("合计：¥550500", total.text.toString())  // + 30 × 4680
        clickCheck(cart, 0)
        assertEquals("合计：¥140400", total.text.toString())
        Ui.click(cart, R.id.tv_check)
        assertEquals("合计：¥550500", total.text.toString())
        Ui.click(cart, R.id.tv_check)
        assertEquals("合计：¥0", total.text.toString())
        clickCheck(cart, 1)
        pay(cart)
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("请前往网页端支付完成交易"))
    }

    /** J05: a push naming a product gives a notification that opens that product's details. */
    @Test
    fun pushNotificationOpensNamedProduct() {
        val json = """{"body":{"title":"新品上架","text":"铜杆到货"},"extra":{"type":"goods","url":"T50002"}}"""
        PushAgent.getInstance(app).messageHandler.handleMessage(app, UMessage(JSONObject(json)))
        Ui.idle()
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(1, shadowOf(nm).allNotifications.size)
        val open = shadowOf(nm).allNotifications.filter { shadowOf(it).contentTitle == "新品上架" && shadowOf(it).contentText == "铜杆到货" }
            .map { shadowOf(it.contentIntent).savedIntent }.single { it.component?.className == GoodsDetailsActivity::class.java.name }
        val details = Ui.launch(GoodsDetailsActivity::class.java, open)
        Ui.waitUntil("details") { url(details).endsWith("group-detail?publishId=T50002") }
    }

    /** J06: a wuka://goods link with publishId opens that product; back goes into the app. */
    @Test
    fun linkOpensGoodsDetails() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("wuka://goods?publishId=T40001"))
        assertEquals(GoodsDetailsActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val details = Ui.launch(GoodsDetailsActivity::class.java, link)
        Ui.waitUntil("details") { url(details).endsWith("feature-detail?publishId=T40001") }
        Ui.click(details, R.id.rl_back)
        assertEquals(MainActivity::class.java.name, Ui.nextStarted()!!.component!!.className)
        assertTrue(details.isFinishing)
    }

    /** J07: sharing hands the product's title, image and page to the share service; its result is toasted. */
    @Test
    fun shareHandsProductToShareService() {
        val details = fromTab(1, "1#电解铜 现货")
        Ui.click(details, R.id.rl_share)
        Ui.idle()
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "微信")
        val share = ShareAction.last
        assertEquals(SHARE_MEDIA.WEIXIN, share.platform)
        assertEquals("电解铜1#", share.web.title)
        assertEquals(url(details), share.web.url)
        assertEquals("https://media-public.example/goods/T10002.jpg", share.web.thumb.url)
        assertEquals("微信分享成功", Ui.toast())
    }

    /** J08: customer service opens the chat for a logged-in member, from goods details and from Mine; login otherwise. */
    @Test
    fun serviceOpensChatOrLogin() {
        val details = fromTab(1, "东北二等玉米")
        Ui.click(details, R.id.tv_service)
        Ui.follow(LoginActivity::class.java)
        Ui.login()
        Ui.waitUntil("chat login") { ChatClient.getInstance().isLoggedInBefore }
        Ui.click(details, R.id.tv_service)
        chatOpened()
        val main = Ui.launch(MainActivity::class.java)
        main.findViewById<BottomNavigationBar>(R.id.bottom_view).selectTab(4)
        Ui.click(main, R.id.rl_service)
        chatOpened()
    }

    /** Resolves the started intent as the system would, opens that screen, reads it and presses its back control. */
    private fun chatOpened() {
        val intent = Ui.nextStarted()!!
        assertEquals(ChatActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val chat = Ui.launch(ChatActivity::class.java, intent)
        assertEquals(listOf("返回", "示例商城客服", "张明"), Ui.screen(chat))
        assertTrue(views(chat.window.decorView).first { it is TextView && it.text == "返回" }.performClick())
        assertTrue(chat.isFinishing)
    }

    /** Opens goods details the way the user does: a goods tab of the main screen, then the row. */
    private fun fromTab(tab: Int, title: String): GoodsDetailsActivity {
        val main = Ui.launch(MainActivity::class.java)
        main.findViewById<BottomNavigationBar>(R.id.bottom_view).selectTab(tab)
        val list = main.supportFragmentManager.findFragmentByTag(listOf("", "goods", "sale", "group")[tab])!!.view!!
        Ui.waitUntil("goods rows") { rowTitles(list).contains(title) }
        clickText(list, "H缩进$title")
        val details = Ui.follow(GoodsDetailsActivity::class.java)
        Ui.waitUntil("details") { url(details).isNotEmpty() }
        return details
    }

    private fun url(details: GoodsDetailsActivity) = shadowOf(details.findViewById<WebView>(R.id.webView)).lastLoadedUrl ?: ""

    /** The pay button of the bottom bar (the rows' price views share its id). */
    private fun pay(cart: ShoppingCarActivity) = assertTrue(views(cart.window.decorView).last { it.id == R.id.tv_pay }.performClick())

    private fun clickCheck(cart: ShoppingCarActivity, row: Int) {
        assertTrue(views(cart.window.decorView).filter { it.id == R.id.iv_check }[row].performClick())
        Ui.idle()
    }
}
