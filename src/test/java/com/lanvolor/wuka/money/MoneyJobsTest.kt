package com.lanvolor.wuka.money

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import com.lanvolor.wuka.R
import com.lanvolor.wuka.host.Ui
import com.lanvolor.wuka.module.mine.activity.FundsDetailActivity
import com.lanvolor.wuka.module.mine.activity.FundsScreenActivity
import com.lanvolor.wuka.module.mine.activity.MyBankActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MoneyJobsTest {
    private fun bank(): MyBankActivity {
        assertTrue(Ui.mine().findViewById<View>(R.id.rl_bank).performClick())
        return Ui.follow(MyBankActivity::class.java)
    }

    private fun funds(): FundsDetailActivity {
        Ui.click(bank(), R.id.rl_detail)
        val funds = Ui.follow(FundsDetailActivity::class.java)
        Ui.waitUntil("records") { list(funds).childCount > 0 }
        return funds
    }

    private fun list(a: Activity) = a.findViewById<RecyclerView>(R.id.recycler_view)

    /** Shown rows: a day header is its date alone, a record row carries an amount. */
    private fun rows(a: Activity) = list(a).let { rv -> (0 until rv.childCount).map { Ui.texts(rv.getChildAt(it)).joinToString(" ") } }

    private fun records(a: Activity) = rows(a).filter { it.contains("￥") }

    private val pages get() = synchronized(Backend.get().requests) {
        Backend.get().requests.filter { it.path.endsWith("appQueryAccountBank") }.map { it.json["pageNum"].asInt } }

    /** Opens the filter screen from the funds title bar, as the user does, and hands its result back. */
    private fun filter(funds: FundsDetailActivity, choose: (FundsScreenActivity) -> Unit): FundsScreenActivity {
        Ui.click(funds, R.id.tv_right)
        val started = shadowOf(funds).nextStartedActivityForResult
        assertEquals(0, started.requestCode)
        val screen = Ui.launch(FundsScreenActivity::class.java, started.intent)
        Ui.waitUntil("labels") { screen.findViewById<ViewGroup>(R.id.fund_pay_content).childCount > 0 }
        choose(screen)
        if (screen.isFinishing) shadowOf(funds).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        return screen
    }

    private fun search(screen: FundsScreenActivity, text: String) =
            screen.findViewById<EditText>(R.id.producat_search_input_edit).run { setText(text); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }

    private fun label(screen: FundsScreenActivity, id: Int, text: String) = screen.findViewById<ViewGroup>(id).let { g ->
        assertTrue((0 until g.childCount).map { g.getChildAt(it) as TextView }.first { it.text == text }.performClick()) }

    /** J43: "我的网银" from Mine shows the member's available and frozen balance as 0.00. */
    @Test
    fun myBankShowsTheBalance() {
        val bank = bank()
        Ui.waitUntil("balance") { bank.findViewById<TextView>(R.id.tv_available_money).text == "152300.50" }
        assertEquals("20000.00", bank.findViewById<TextView>(R.id.tv_freese_money).text.toString())
        assertTrue(Ui.screen(bank).contains("我的网银"))
    }

    /** J44: the detail row opens the funds records, newest first under day headers, paged; a pull starts again at page 1. */
    @Test
    fun fundsDetailListsTheRecordsPaged() {
        val funds = funds()
        assertEquals("152300.5元", funds.findViewById<TextView>(R.id.tv_avaiable).text.toString())
        assertEquals("20000.0元", funds.findViewById<TextView>(R.id.tv_freese).text.toString())
        val rows = rows(funds)
        assertEquals("2025年03月19日", rows[0])
        assertTrue(rows[1], listOf("业务类型：充值", "交易内容：网银转账", "￥200,000.00", "示例银行 6222****1001", "03-19 ").all { rows[1].contains(it) })
        val rv = list(funds)
        assertEquals(14, rv.adapter!!.itemCount)
        rv.scrollToPosition(13)
        Ui.waitUntil("page 2") { rv.adapter!!.itemCount == 20 }
        rv.scrollToPosition(19)
        Ui.waitUntil("page 3") { pages == listOf(1, 2, 3) }
        // the empty third page is applied before the pull, so its reply cannot clear the refreshed rows
        Ui.settle()
        rv.scrollToPosition(0)
        Ui.idle()
        (rv.parent as SmartRefreshLayout).autoRefresh()
        Ui.waitUntil("refresh") { pages.size == 4 && rv.adapter!!.itemCount == 14 }
        assertEquals(listOf(1, 2, 3, 1), pages)
    }

    /** J44: each record sits under the header of its own day, and each day has one header. */
    @Test
    @Config(qualifiers = "h4000dp")
    fun fundsRecordsAreGroupedByDay() {
        val funds = funds()
        Ui.waitUntil("all pages") { records(funds).size == 13 && pages == listOf(1, 2, 3) }
        var day = ""
        val headers = ArrayList<String>()
        for (row in rows(funds)) if (!row.contains("￥")) { headers.add(row); day = row.substring(5, 7) + "-" + row.substring(8, 10) }
                else assertTrue("$row under $day", row.contains(" $day "))
        assertEquals(listOf("19", "16", "13", "10", "07", "04", "01").map { "2025年03月${it}日" }, headers)
    }

    /** J45: the title bar's "筛选" opens the filter; a pay type, a keyword and a business type each narrow the records. */
    @Test
    @Config(qualifiers = "h2400dp")
    fun theFilterNarrowsTheFunds() {
        val funds = funds()
        assertEquals("筛选", funds.findViewById<TextView>(R.id.tv_right).text.toString())
        filter(funds) { label(it, R.id.fund_pay_content, "网银转账") }
        Ui.waitUntil("pay type") { records(funds).size == 10 }
        assertTrue(records(funds).all { it.contains("交易内容：网银转账") })
        filter(funds) { search(it, "示例银行") }
        Ui.waitUntil("keyword") { records(funds).size == 7 }
        filter(funds) { label(it, R.id.fund_bus_type, "货款支付") }
        Ui.waitUntil("business type") { records(funds).size == 3 }
        assertTrue(records(funds).all { it.contains("业务类型：货款支付") && it.contains("示例银行") && it.contains("￥-41,200.00") })
    }

    /** J45: the keyword must not be empty nor hold emoji; a longer one is cut to 20 characters with a warning. */
    @Test
    fun theFilterKeywordChecks() {
        val funds = funds()
        val screen = filter(funds) { search(it, "  ") }
        assertEquals("请输入您要搜索的内容！", Ui.toast())
        search(screen, "钢材\uD83D\uDE00")
        assertEquals("搜索的内容不能含有表情符号", Ui.toast())
        assertFalse(screen.isFinishing)
        search(screen, "一二三四五六七八九十一二三四五六七八九十多余")
        assertEquals("搜索的内容不能超过20个字符", Ui.toast())
        assertTrue(screen.isFinishing)
        assertEquals("一二三四五六七八九十一二三四五六七八九十", shadowOf(screen).resultIntent.getStringExtra("name"))
    }
}
