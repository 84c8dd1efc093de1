package com.lanvolor.wuka.order

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import com.flyco.tablayout.SlidingTabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lanvolor.wuka.R
import com.lanvolor.wuka.host.Ui
import com.lanvolor.wuka.module.Login.activity.WebActivity
import com.lanvolor.wuka.module.mine.activity.BillDetailsActivity
import com.lanvolor.wuka.module.order.activity.MyOrderActivity
import com.lanvolor.wuka.module.order.activity.OrderDetailsActivity
import com.lanvolor.wuka.module.order.adapter.OrderPagersAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {
    private val orders get() = Backend.get().orders.filter { it["memberId"].asString == "M1001" }

    private fun open(mine: View, id: Int): MyOrderActivity {
        assertTrue(mine.findViewById<View>(id).performClick())
        return Ui.follow(MyOrderActivity::class.java)
    }

    /** The list of a tab once its first page is shown. */
    private fun list(act: MyOrderActivity, tab: Int): RecyclerView {
        val pager = act.findViewById<ViewPager>(R.id.pager)
        val rv = (pager.adapter as OrderPagersAdapter).getItem(tab).view!!.findViewById<RecyclerView>(R.id.recycler_view)
        Ui.waitUntil("tab $tab") { rv.childCount > 0 }
        return rv
    }

    /** The pages "全部" asked for from request [from] on. */
    private fun pages(from: Int = 0) = Backend.get().let { b ->
        synchronized(b.requests) { b.requests.drop(from).filter { it.path.endsWith("queryBuyerOrder") && !it.json.has("orderStatus") }.map { it.json["pageNum"].asInt } }
    }

    /** Adds 7 copies of the member's orders, 15 in all: pages of 10 and 5. */
    private fun fifteenOrders() = Backend.get().let { b ->
        repeat(7) { k -> b.orders.add(b.orders[k].deepCopy().apply { addProperty("orderMId", "X$k"); addProperty("createDate", 1700000000000L + k) }) }
    }

    private fun rows(rv: RecyclerView) = (0 until rv.childCount).map { Ui.texts(rv.getChildAt(it)).joinToString(" ") }

    private fun statusOf(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_status).text.toString() }

    private fun tabTitle(act: MyOrderActivity, title: String): View {
        val tabs = (act.findViewById<SlidingTabLayout>(R.id.tab_layout).getChildAt(0) as android.view.ViewGroup)
        return (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == title }
    }

    private fun details(): OrderDetailsActivity {
        val rv = list(open(Ui.mine(), R.id.ll_order), 0)
        assertTrue(rv.getChildAt(0).findViewById<View>(R.id.tv_details).performClick())
        val details = Ui.follow(OrderDetailsActivity::class.java)
        Ui.waitUntil("details") { details.findViewById<TextView>(R.id.tv_order_number).text.isNotEmpty() }
        return details
    }

    /** J31: "我的订单" from Mine lists every order of the member, newest first, under four status tabs. */
    @Test
    @Config(qualifiers = "h2000dp")
    fun myOrdersListTheMembersOrders() {
        val act = open(Ui.mine(), R.id.ll_order)
        assertTrue(Ui.screen(act).containsAll(listOf("我的订单", "全部", "待接单", "进行中", "待收货")))
        val rows = rows(list(act, 0))
        assertEquals(orders.size, rows.size)
        assertTrue(rows[0], rows[0].contains("大豆") && rows[0].contains("退款中") && rows[0].contains("共300吨"))
    }

    /** J31: each badge on Mine opens the tab it names, and a tab lists exactly the orders of its statuses. */
    @Test
    @Config(qualifiers = "h2000dp")
    fun aStatusTabShowsOnlyItsStatuses() {
        val mine = Ui.mine()
        val tabs = listOf(Triple(R.id.ll_no_pay, "待接单", listOf("20", "25")), Triple(R.id.ll_receive, "进行中", listOf("35", "40")),
                Triple(R.id.ll_deliver, "待收货", listOf("50")))
        for ((badge, title, statuses) in tabs) {
            assertTrue(Ui.texts(mine.findViewById(badge)).contains(title))
            val act = open(mine, badge)
            val tab = act.findViewById<SlidingTabLayout>(R.id.tab_layout).currentTab
            assertEquals(title, act.resources.getStringArray(R.array.order)[tab])
            val names = Backend.get().ref.getAsJsonObject("orderStatus")
            assertEquals(orders.filter { it["orderStatus"].asString in statuses }.map { names[it["orderStatus"].asString].asString }.sorted(),
                    statusOf(list(act, tab)).sorted())
        }
    }

    /** J31: a row's paid amount is its unit price times its quantity. */
    @Test
    fun theRowShowsThePaidAmount() {
        Backend.get().orders.first { it["orderMId"].asString == "O1008" }.apply { addProperty("unitPrice", 3950.5); addProperty("totalQuantity", 12.5) }
        val rows = rows(list(open(Ui.mine(), R.id.ll_order), 0))
        assertTrue(rows[0], rows[0].contains("实付款：￥49381.25") && rows[0].contains("共12.5吨"))
        assertTrue(rows[1], rows[1].contains("实付款：￥119400"))
    }

    /** J31: pages of 10; a short first page or an empty later page ends the list; pulling down starts again at page 1. */
    @Test
    fun theLastPageEndsTheList() {
        fifteenOrders()
        val act = open(Ui.mine(), R.id.ll_order)
        val rv = list(act, 0)
        assertEquals(10, rv.adapter!!.itemCount)
        rv.scrollToPosition(9)
        Ui.waitUntil("page 2") { rv.adapter!!.itemCount == 15 }
        rv.scrollToPosition(14)
        Ui.waitUntil("page 3") { pages() == listOf(1, 2, 3) }
        Ui.settle()
        rv.scrollToPosition(9)
        Ui.idle()
        rv.scrollToPosition(0)
        Ui.idle()
        (rv.parent as SmartRefreshLayout).autoRefresh()
        Ui.waitUntil("refresh") { pages().size == 4 && rv.adapter!!.itemCount == 10 }
        rv.scrollToPosition(9)
        Ui.waitUntil("page 2 again") { rv.adapter!!.itemCount == 15 }
        assertEquals(listOf(1, 2, 3, 1, 2), pages())
    }

    /** J31, J32: a page lost to the network stops the spinners; the next scroll or pull asks for that page again. */
    @Test
    fun aLostPageIsAskedForAgain() {
        fifteenOrders()
        val mine = Ui.mine()
        val rv = list(open(mine, R.id.ll_order), 0)
        Ui.settle()
        val lost = lose("/platform/order/queryBuyerOrder") { rv.scrollToPosition(9) }
        Ui.waitUntil("page 2") { for (p in listOf(0, 5, 9)) { rv.scrollToPosition(p); Ui.idle() }; rv.adapter!!.itemCount == 15 }
        assertEquals(listOf(2), pages(lost))
        val refresh = rv.parent as SmartRefreshLayout
        lose("/platform/order/queryBuyerOrder") { assertTrue(refresh.autoRefresh()) }
        Ui.waitUntil("pull again") { refresh.autoRefresh() }
        Ui.waitUntil("page 1") { rv.adapter!!.itemCount == 10 }
        val groups = list(open(mine, R.id.rl_groups), 0).parent as SmartRefreshLayout
        Ui.settle()
        lose("/listing/partake/partakeListToMember") { assertTrue(groups.autoRefresh()) }
        Ui.waitUntil("pull groups again") { groups.autoRefresh() }
        Ui.settle()
    }

    /** Runs [act] while calls to [path] drop their connection, until the app's calls are over; gives the request count then. */
    private fun lose(path: String, act: () -> Unit): Int {
        val b = Backend.get()
        val n = synchronized(b.requests) { b.requests.size }
        b.down.add(path)
        act()
        Ui.waitUntil("lost call") { synchronized(b.requests) { b.requests.drop(n).any { it.path == path } } }
        Ui.settle()
        b.down.remove(path)
        return synchronized(b.requests) { b.requests.size }
    }

    /** J32: "我的拼团" from Mine lists the member's participations by publish status; rows have no details button. */
    @Test
    @Config(qualifiers = "h2000dp")
    fun myGroupBuysByPublishStatus() {
        val act = open(Ui.mine(), R.id.rl_groups)
        assertTrue(Ui.screen(act).containsAll(listOf("我的拼团", "全部", "拼团中", "拼团成功", "拼团失败")))
        assertEquals(4, list(act, 0).childCount)
        assertTrue(tabTitle(act, "拼团中").performClick())
        val rows = rows(list(act, 1))
        assertEquals(2, rows.size)
        assertTrue(rows[0], rows[0].contains("拼团中") && rows[0].contains("天然橡胶") && rows[0].contains("您已参团8吨")
                && rows[0].contains("实付款：￥110400") && !rows[0].contains("查看详情"))
    }

    /** J33: a row's details button opens the order's details from the server with the list's product and price; the contract row opens its page. */
    @Test
    fun orderDetailsFromARow() {
        val details = details()
        assertTrue(Ui.screen(details).containsAll(listOf("订单详情", "DD20251008", "退款中", "自提", "张明", "13800000001",
                "浙江省杭州市西湖区文三路100号", "预售", "￥ 3950", "x300吨", "￥ 1185000", "网银支付", "2025-07-15", "杭州示例贸易有限公司")))
        assertTrue(details.findViewById<TextView>(R.id.tv_name).text.endsWith("大豆"))
        Ui.click(details, R.id.tv_agreement)
        val web = Ui.nextStarted()!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("合同详情", web.getStringExtra("title"))
        assertTrue(web.getStringExtra("url")!!.endsWith("contractMId=HT1008"))
    }

    /** J42: the invoice row opens the order's invoice from the server, read-only. */
    @Test
    fun anOrdersInvoiceIsReadOnly() {
        val details = details()
        Ui.click(details, R.id.rl_bill)
        val bill = Ui.follow(BillDetailsActivity::class.java)
        val top = bill.findViewById<EditText>(R.id.et_top)
        Ui.waitUntil("invoice") { top.text.isNotEmpty() }
        val inv = Backend.get().invoices.first { it["id"].asString == "I1001" }
        assertEquals(inv["invoiceHead"].asString, top.text.toString())
        assertEquals(inv["invoiceTaxpayerNo"].asString, bill.findViewById<EditText>(R.id.et_number).text.toString())
        assertFalse(top.isEnabled || bill.findViewById<EditText>(R.id.et_bank_number).isEnabled)
        assertFalse(bill.findViewById<View>(R.id.tv_right).isShown)
    }
}
