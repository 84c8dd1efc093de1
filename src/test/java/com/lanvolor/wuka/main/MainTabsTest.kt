/*
 * Tests of the main screen and its tabs, run against the shared Backend, whose goods, orders and
 * recorded requests give the expected rows, badges and request parameters. launchMain records each
 * MainActivity controller so destroyMain can tear it down after the test. tab taps the bottom
 * bar's item views; shown and bar read which fragment is visible and which tab is selected. rows
 * reads trade ids from a list's adapter and compares them with goods(), the backend's goods newest
 * first. searches, pages and last read the search calls the backend logged, and opened returns the
 * one intent a click produced.
 */
package com.lanvolor.wuka.main

import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.hyphenate.chat.ChatClient
import com.lanvolor.wuka.IApplication
import com.lanvolor.wuka.MainActivity
import com.lanvolor.wuka.R
import com.lanvolor.wuka.host.Ui
import com.lanvolor.wuka.module.Login.activity.LoginActivity
import com.lanvolor.wuka.module.goods.entity.GoodsItemEntity
import com.lanvolor.wuka.module.home.activity.ScreeningActivity
import com.lanvolor.wuka.module.mine.event.LogoutEvent
import com.lanvolor.wuka.module.mine.event.SelectMenuEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import q.rorbin.badgeview.QBadgeView
import java.security.Permission
import java.time.Duration

/** The main screen (J04) and its tabs: Home (J21), the goods tabs (J24), Mine (J30). */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    /** J04: the bar shows one of five fragments by hide/show; LogoutEvent goes Home; back twice exits. */
    @Test
    fun mainTabsSwitchFragmentsAndBackTwiceExits() {
        val main = launchMain()
        assertEquals(listOf("home"), shown(main))
        // Home and sale are shown a second time after other tabs, and each step expects exactly
        // one visible tag.
        for ((i, tag) in listOf(1 to "goods", 2 to "sale", 3 to "group", 0 to "home", 2 to "sale")) {
            tab(main, i)
            assertEquals(listOf(tag), shown(main))
        }
        val tags = listOf("home", "goods", "sale", "group", "mine")
        // Mine is never selected here, yet all five tags must be added, so every fragment is added
        // up front and switching only changes visibility.
        assertEquals(tags, tags.filter { main.supportFragmentManager.findFragmentByTag(it)?.isAdded == true })
        assertEquals(listOf("10", "40", "50"), listOf("goods", "sale", "group")
                .map { main.supportFragmentManager.findFragmentByTag(it)!!.arguments!!.getString("tradeType") })
        // Posted while sale is shown; the screen must go back to home with the bar at position 0.
        EventBus.getDefault().post(LogoutEvent())
        Ui.idle()
        assertEquals(listOf("home") to 0, shown(main) to bar(main))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first press is consumed and only shows the toast; the activity stays open.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("再按一次退出程序", Ui.toast())
        assertFalse(main.isFinishing)
        // The second press asks for System.exit(0), which exitStatus stops and reports, and the
        // activity must finish.
        assertEquals(0, exitStatus { main.onKeyDown(KeyEvent.KEYCODE_BACK, back) })
        assertTrue(main.isFinishing)
    }

    /** J04's login gate: no token → login (isHome); closing it goes Home, logging in shows Mine; SelectMenuEvent opens Mine. */
    @Test
    fun mineTabAsksForLoginThenShowsMine() {
        val main = launchMain()
        // Without a token the Mine tab starts the login screen flagged isHome, and home stays
        // shown.
        tab(main, 4)
        var login = Ui.follow(LoginActivity::class.java)
        assertTrue(login.intent.getBooleanExtra("isHome", false))
        assertEquals(listOf("home"), shown(main))
        Ui.click(login, R.id.iv_close)
        // Robolectric does not pass results between activities on its own, so the login's result
        // code is handed to main as the system would on return.
        shadowOf(main).receiveResult(login.intent, shadowOf(login).resultCode, null)
        Ui.idle()
        assertEquals(listOf("home") to 0, shown(main) to bar(main))
        tab(main, 4)
        login = Ui.follow(LoginActivity::class.java)
        Ui.type(login, R.id.et_phone, "lanvolor01")
        Ui.type(login, R.id.et_pwd, "Abc12345")
        Ui.click(login, R.id.tv_login)
        // The login only finishes once the backend has answered; its result then shows mine with
        // the bar at 4.
        Ui.waitUntil("login") { login.isFinishing }
        shadowOf(main).receiveResult(login.intent, shadowOf(login).resultCode, null)
        Ui.idle()
        assertEquals(listOf("mine") to 4, shown(main) to bar(main))
        tab(main, 0)
        // Home is selected first so only the event can bring the bar back to Mine.
        EventBus.getDefault().post(SelectMenuEvent())
        Ui.idle()
        assertEquals(listOf("mine") to 4, shown(main) to bar(main))
    }

    /** J21, with paging: load-more appends, pull-to-refresh starts again, an empty later page ends the list. */
    @Test
    fun homeShowsBannerShortcutsAndGoods() {
        val main = launchMain()
        val home = view(main, "home")
        val list = home.findViewById<RecyclerView>(R.id.rv_list)
        val shortcuts = home.findViewById<RecyclerView>(R.id.gv_title)
        // The first page must hold ten rows, so the expected first page is newest.take(10).
        val newest = goods().ids()
        Ui.waitUntil("the home page") { rows(list).size == 10 && Ui.texts(shortcuts).size == 5 }
        assertEquals(newest.take(10), rows(list))
        assertTrue(Ui.screen(main).any { it.endsWith(goods()[0]["publishTitle"].asString) })
        assertEquals(listOf("钢材", "有色金属", "化工", "农产品", "更多"), Ui.texts(shortcuts))
        // Only banners of type "1" in the backend's reference data count toward the ViewPager's
        // pages.
        val banners = Backend.get().ref["banners"].asJsonArray.count { it.asJsonObject["type"].asString == "1" }
        assertEquals(banners, (home.findViewById<ViewGroup>(R.id.banner).getChildAt(0) as ViewPager).adapter!!.count)
        // Adapter position 1 opens newest[0], the adapter's data item 0, so list positions run one
        // ahead of the data.
        var opened = opened { clickRow(list, 1) }
        assertEquals("GoodsDetailsActivity" to newest[0], opened.cls() to opened.getStringExtra("productId"))
        opened = opened { clickRow(shortcuts, 0) }
        assertEquals("SearchResultActivity" to "钢材", opened.cls() to opened.getStringExtra("searchKey"))
        opened = opened { clickRow(shortcuts, 4) }
        assertEquals("ScreeningActivity" to true, opened.cls() to opened.getBooleanExtra("type", false))
        // Without a token both the cart and the letter icons open the login screen; after Ui.login
        // below they open their own screens.
        assertEquals(listOf("LoginActivity", "LoginActivity"), listOf(R.id.iv_car, R.id.iv_letter).map { opened { Ui.click(main, it) }.cls() })

        // Reaching row 10 triggers load-more, and page 2 must complete the list, so the backend
        // holds 11 to 20 goods of all types.
        list.scrollToPosition(10)
        Ui.waitUntil("page 2") { rows(list) == newest }
        home.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        Ui.waitUntil("the refreshed first page") { rows(list) == newest.take(10) }
        list.scrollToPosition(10)
        Ui.waitUntil("page 2 again") { rows(list) == newest }
        list.scrollToPosition(newest.size)
        // Page 3 comes back empty and the rows do not change, so the wait is on the logged
        // requests and on no call being in flight.
        Ui.waitUntil("page 3, empty") { pages(null).size == 5 && IApplication.mOkHttpClient.dispatcher().runningCallsCount() == 0 }
        // Scrolling to the end again must not ask for another page; the log stays at 1, 2, 1, 2,
        // 3.
        list.scrollToPosition(newest.size)
        Ui.idle()
        assertEquals(listOf(1, 2, 1, 2, 3), pages(null))
        assertEquals(newest, rows(list))
        // The empty page ends the list without switching to the empty layout.
        assertFalse(Ui.screen(main).contains("暂无数据"))

        Ui.login()
        assertEquals(listOf("ShoppingCarActivity", "MessageCenterActivity"), listOf(R.id.iv_car, R.id.iv_letter).map { opened { Ui.click(main, it) }.cls() })
    }

    /** J21 on a lost network: a failed refresh or load-more stops and tells the user; the lost page is asked for again. */
    @Test
    fun homeListTellsALostNetworkAndAsksForThePageAgain() {
        val main = launchMain()
        val home = view(main, "home")
        val list = home.findViewById<RecyclerView>(R.id.rv_list)
        val refresh = home.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        val newest = goods().ids()
        Ui.waitUntil("the home page") { rows(list).size == 10 }
        // Requests to this path stay failing while it is listed in down, so the refresh below ends
        // in the network toast.
        Backend.get().down.add("/trade-search/searchResource")
        assertTrue(refresh.autoRefresh())
        Ui.waitUntil("the refresh's failure") { Ui.toast() == "请查看您的网络" }
        list.scrollToPosition(10)
        // Log so far: first page, failed refresh, lost page 2.
        Ui.waitUntil("the lost page 2") { pages(null).size == 3 }
        // Lets the failed load-more be handled completely before the backend comes back.
        Ui.settle()
        Backend.get().down.clear()
        // Each round scrolls to the top, the middle and row 10 so the end is reached anew, until
        // the page 2 asked for again fills the list.
        Ui.waitUntil("page 2 asked for again") { for (p in listOf(0, 5, 10)) { list.scrollToPosition(p); Ui.idle() }; rows(list) == newest }
        assertTrue(refresh.autoRefresh())
        Ui.waitUntil("the refreshed first page") { rows(list) == newest.take(10) }
        // Expected log: first page, failed refresh, lost page 2, page 2 again, refresh.
        assertEquals(listOf(1, 1, 2, 2, 1), pages(null))
    }

    /** J24: each goods tab lists its own trade type; a keyword narrows the list; a pick on the screening page filters it. */
    @Test
    fun goodsTabsListTheirTradeType() {
        val main = launchMain()
        // Tab index, fragment tag and the trade type that tab's fragment was given.
        for ((i, tag, type) in listOf(Triple(1, "goods", "10"), Triple(2, "sale", "40"), Triple(3, "group", "50"))) {
            tab(main, i)
            val list = view(main, tag).findViewById<RecyclerView>(R.id.recycler_view)
            // Rows must match the backend's goods of that trade type in the same newest-first
            // order.
            Ui.waitUntil("the $tag rows") { rows(list) == goods(type).ids() }
        }
        tab(main, 1)
        val spot = view(main, "goods")
        val list = spot.findViewById<RecyclerView>(R.id.recycler_view)
        val box = spot.findViewById<EditText>(R.id.et_search)
        box.setText("铜")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Only spot goods, type 10, whose productName contains the keyword are expected.
        Ui.waitUntil("the keyword's rows") { rows(list) == goods("10").filter { it["productName"].asString.contains("铜") }.ids() }
        // Emptying the box alone, with no search key, must bring back all spot goods.
        box.setText("")
        Ui.waitUntil("all spot goods again") { rows(list) == goods("10").ids() }
        val intent = opened { assertTrue(spot.findViewById<View>(R.id.ll_filter).performClick()) }
        assertEquals("10", intent.getStringExtra("tradeType"))
        // opened has already taken the intent from the queue, so the screening page is launched
        // with it by hand.
        val screening = Ui.launch(ScreeningActivity::class.java, intent)
        val blocks = screening.findViewById<ViewGroup>(R.id.fl_gv)
        Ui.waitUntil("the categories") { blocks.childCount > 0 }
        val grid = blocks.getChildAt(0).findViewById<RecyclerView>(R.id.gv_item)
        assertEquals("热轧板", Ui.texts(grid)[0])
        clickRow(grid, 0)
        // Picking the first third-level item finishes the screening page and leaves one spot item.
        Ui.waitUntil("the filtered rows") { rows(list) == listOf("T10001") }
        assertTrue(screening.isFinishing)
        // The last type-10 request carries the picked category and its two parents; sorting makes
        // the check ignore their order.
        assertEquals(listOf("板材", "热轧板", "钢材"), last("10")["categoryNames"].asJsonArray.map { it.asString }.sorted())
    }

    /** J24's rules: price sort starts DESC then toggles, time sort replaces it, "全部" drops both; no match → empty page. */
    @Test
    fun goodsSortTogglesAndAllResets() {
        val main = launchMain()
        tab(main, 2)
        val sale = view(main, "sale")
        val list = sale.findViewById<RecyclerView>(R.id.recycler_view)
        val newest = goods("40").ids()
        // Ascending by price; the first price click expects its reverse.
        val cheapest = goods("40").sortedBy { it["price"].asDouble }.ids()
        Ui.waitUntil("the presale rows") { rows(list) == newest }
        // Click order: price gives DESC, price again ASC, time replaces price with isPutaway DESC,
        // time again ASC, and 全部 sends neither key with rows newest first.
        for ((id, expected, sort) in listOf(Triple(R.id.rl_price, cheapest.reversed(), "isPrice" to "DESC"),
                Triple(R.id.rl_price, cheapest, "isPrice" to "ASC"), Triple(R.id.rl_time, newest, "isPutaway" to "DESC"),
                Triple(R.id.rl_time, newest.reversed(), "isPutaway" to "ASC"), Triple(R.id.tv_all, newest, null))) {
            assertTrue(sale.findViewById<View>(id).performClick())
            Ui.waitUntil("rows sorted by $sort") { rows(list) == expected }
            val sent = last("40")
            // singleOrNull yields the one sort key sent as a name-to-direction pair, or null when
            // none or both are present.
            assertEquals(sort, listOf("isPrice", "isPutaway").filter { sent.has(it) }.map { it to sent[it].asString }.singleOrNull())
        }
        val box = sale.findViewById<EditText>(R.id.et_search)
        box.setText("无此商品")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Ui.waitUntil("the empty page") { rows(list).isEmpty() && Ui.texts(sale).contains("暂无数据") }
    }

    /** J30: Mine shows the member from the login and the badge counts of the backend's orders; each row opens its screen. */
    @Test
    fun mineShowsMemberAndOrderBadges() {
        // Logging in first lets the Mine tab open without the login screen.
        Ui.login()
        val main = launchMain()
        tab(main, 4)
        val mine = view(main, "mine")
        val status = Backend.get().orders.filter { it["memberId"].asString == "M1001" }.map { it["orderStatus"].asString }
        // Order statuses grouped per badge: 20 or 25, 35 or 40, 50, 70; each count is compared as
        // text, as the badge shows it.
        val counts = listOf(listOf("20", "25"), listOf("35", "40"), listOf("50"), listOf("70")).map { s -> status.count { it in s }.toString() }
        val badges = listOf(R.id.ll_no_pay, R.id.ll_receive, R.id.ll_deliver, R.id.ll_finish)
        Ui.waitUntil("the order badges") { badges.map { badge(mine, it) } == counts }
        assertEquals(listOf("杭州示例贸易有限公司", "认证交易企业"), listOf(R.id.tv_company, R.id.tv_type).map { mine.findViewById<TextView>(it).text.toString() })
        // For order screens the expected text adds orderType and position, e.g. ll_no_pay gives
        // "MyOrderActivity 1 1".
        val rows = listOf(R.id.iv_info to "MessageCenterActivity", R.id.rl_shopping_car to "ShoppingCarActivity",
                R.id.rl_bank to "MyBankActivity", R.id.rl_enterprise to "EnterpriseManagerActivity", R.id.rl_account to "AccountManagerActivity",
                R.id.ll_order to "MyOrderActivity 1 0", R.id.ll_no_pay to "MyOrderActivity 1 1", R.id.ll_receive to "MyOrderActivity 1 2",
                R.id.ll_deliver to "MyOrderActivity 1 3", R.id.ll_finish to "MyOrderActivity 1 -1", R.id.rl_groups to "MyOrderActivity 2 -1")
        for ((id, screen) in rows) {
            val i = opened { assertTrue(mine.findViewById<View>(id).performClick()) }
            val extras = if (i.hasExtra("orderType")) " ${i.getIntExtra("orderType", 0)} ${i.getIntExtra("position", -1)}" else ""
            assertEquals(screen, i.cls() + extras)
        }
        // The service row is tried only after the chat client has logged in; it opens an intent by
        // action, not by class.
        Ui.waitUntil("the chat login") { ChatClient.getInstance().isLoggedInBefore }
        assertEquals("com.hyphenate.helpdesk.CHAT", opened { assertTrue(mine.findViewById<View>(R.id.rl_service).performClick()) }.action)
    }

    /**
     * Controllers of every MainActivity a test launched.
     */
    private val launched = mutableListOf<ActivityController<MainActivity>>()

    /** Main as the splash opens it; destroyed after the test, so its EventBus subscribers leave with it. */
    private fun launchMain() = Robolectric.buildActivity(MainActivity::class.java).setup().also { launched += it; Ui.idle() }.get()

    /**
     * Pausing, stopping and destroying each one drops its EventBus subscribers before the next
     * test's application starts.
     */
    @After
    fun destroyMain() = launched.forEach { it.pause().stop().destroy() }

    private fun tab(main: MainActivity, i: Int) {
        // Taps the bar's own item views by index, as a user would, so the app's tab listener runs.
        val tabs = main.findViewById<ViewGroup>(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container)
        assertTrue(tabs.getChildAt(i).performClick())
        Ui.idle()
    }

    private fun bar(main: MainActivity) = main.findViewById<BottomNavigationBar>(R.id.bottom_view).currentSelectedPosition

    /**
     * Hidden fragments stay added but are not visible, so this yields only the shown tab's tag.
     */
    private fun shown(main: MainActivity) = main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.tag }

    private fun view(main: MainActivity, tag: String) = main.supportFragmentManager.findFragmentByTag(tag)!!.view!!

    /**
     * Reads the adapter's data, so rows not yet laid out on screen are counted too.
     */
    private fun rows(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as GoodsItemEntity).tradeId }

    /**
     * Idling first lets the list lay out its holders; a position without a holder fails on the !!.
     */
    private fun clickRow(list: RecyclerView, position: Int) {
        Ui.idle()
        assertTrue(list.findViewHolderForAdapterPosition(position)!!.itemView.performClick())
    }

    /** The backend's goods of one trade type (all for null), newest first, as the list shows them unsorted. */
    private fun goods(type: String? = null) = Backend.get().goods.filter { type == null || it["tradeType"].asString == type }
            .sortedByDescending { it["publishTime"].asLong }

    private fun List<JsonObject>.ids() = map { it["tradeId"].asString }

    /**
     * A snapshot of the logged search calls; a null type matches calls sent without tradeType, as
     * the home list sends them.
     */
    private fun searches(type: String?) = Backend.get().requests.toList()
            .filter { it.path == "/trade-search/searchResource" && (if (it.json.has("tradeType")) it.json["tradeType"].asString else null) == type }

    private fun pages(type: String?) = searches(type).map { it.json["pageNum"].asInt }

    private fun last(type: String) = searches(type).last().json

    /** The screen the app asked for when [click] ran. */
    private fun opened(click: () -> Unit): Intent {
        // Drains intents started earlier so the one returned is the click's; the !! fails the test
        // if the click started nothing.
        while (Ui.nextStarted() != null) Unit
        click()
        Ui.idle()
        return Ui.nextStarted()!!
    }

    /**
     * Simple class name of the target activity, or null for an intent that names no component.
     */
    private fun Intent.cls() = component?.className?.substringAfterLast('.')

    private fun badge(mine: View, id: Int): String {
        val wrap = mine.findViewById<View>(id).parent as ViewGroup
        // The badge is a QBadgeView placed beside the row's view in the same parent, and exactly
        // one must be there; a hidden badge reads as empty.
        val badge = (0 until wrap.childCount).map { wrap.getChildAt(it) }.filterIsInstance<QBadgeView>().single()
        return if (badge.isShown) badge.text.toString() else ""
    }

    /** Runs [block] with System.exit stopped; returns the status it asked for. */
    private fun exitStatus(block: () -> Unit): Int? {
        var status: Int? = null
        System.setSecurityManager(object : SecurityManager() {
            // Allowing every permission lets the manager be installed and removed again.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(code: Int) {
                status = code
                // Throwing stops the exit and is caught below after the code is kept.
                throw SecurityException("exit $code")
            }
        })
        try {
            block()
        } catch (stopped: SecurityException) {
        } finally {
            // Removing the manager in finally restores normal exits even when block fails with
            // another exception.
            System.setSecurityManager(null)
        }
        return status
    }
}
