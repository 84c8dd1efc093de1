/*
 * Robolectric tests for the message center reached from Mine's iv_info: unread and read lists,
 * marking a message read, and the paged announcement tab. list finds the RecyclerView of the first
 * fragment of the wanted type and waits for rows. rows flattens each row's texts so titles compare
 * as the text before the first space, and open taps a row and follows into the detail screen. Read
 * flags and request pages are checked against Backend.
 */
package com.lanvolor.wuka.message

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import com.flyco.tablayout.SlidingTabLayout
import com.lanvolor.wuka.R
import com.lanvolor.wuka.host.Ui
import com.lanvolor.wuka.module.mine.activity.MessageCenterActivity
import com.lanvolor.wuka.module.mine.activity.MessageDetailActivity
import com.lanvolor.wuka.module.mine.fragment.AnnounceFragment
import com.lanvolor.wuka.module.mine.fragment.MessageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MessageJobsTest {
    private fun center(): MessageCenterActivity {
        assertTrue(Ui.mine().findViewById<View>(R.id.iv_info).performClick())
        return Ui.follow(MessageCenterActivity::class.java)
    }

    /**
     * reified F lets the fragment be chosen by type at run time; view!! needs that fragment's view
     * already created.
     */
    private inline fun <reified F : Fragment> list(act: MessageCenterActivity): RecyclerView {
        val rv = act.supportFragmentManager.fragments.first { it is F }.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        Ui.waitUntil("rows") { rv.childCount > 0 }
        return rv
    }

    /**
     * Row texts are joined with spaces, so substringBefore(" ") yields the first text, the title.
     */
    private fun rows(rv: RecyclerView) = (0 until rv.childCount).map { Ui.texts(rv.getChildAt(it)).joinToString(" ") }

    private fun open(rv: RecyclerView, row: Int): MessageDetailActivity {
        assertTrue(rv.getChildAt(row).performClick())
        return Ui.follow(MessageDetailActivity::class.java)
    }

    /**
     * first throws if no stored message has that id.
     */
    private fun read(id: String) = Backend.get().messages.first { it["id"].asString == id }["read"].asBoolean

    /** J46: "信息" lists the member's unread messages, "已读" the read ones; a read one opens in the detail screen as it is. */
    @Test
    @Config(qualifiers = "h1200dp")
    fun messagesListUnreadAndReadAndOpen() {
        val act = center()
        val rv = list<MessageFragment>(act)
        assertEquals(listOf("认证审核通过", "订单已发货"), rows(rv).map { it.substringBefore(" ") })
        // The read radio button switches the same RecyclerView to read messages.
        act.findViewById<View>(R.id.rb_read).performClick()
        Ui.waitUntil("read list") { rows(rv).map { it.substringBefore(" ") } == listOf("欢迎加入", "拼团成功") }
        val detail = open(rv, 1)
        assertTrue(Ui.screen(detail).containsAll(listOf("拼团成功", "您参与的铜杆拼团已成团。")))
        // Opening a message that is already read sends no mark-read request.
        assertTrue(Backend.get().requests.none { it.path == "/basic/mail/read" })
    }

    /** J46: opening an unread message marks it read on the server; back in the list it is listed as read, no longer as unread. */
    @Test
    @Config(qualifiers = "h1200dp")
    fun aReadMessageIsNoLongerListedAsUnread() {
        val act = center()
        val rv = list<MessageFragment>(act)
        val detail = open(rv, 0)
        assertTrue(Ui.screen(detail).containsAll(listOf("认证审核通过", "您的企业认证已审核通过，欢迎使用平台交易。")))
        // Opening an unread message must set its read flag on the server.
        Ui.waitUntil("marked read") { read("MS1002") }
        Ui.click(detail, R.id.iv_back)
        // Back in the list, the message has left the unread list and appears last in the read
        // list.
        Ui.waitUntil("unread list") { rows(rv).map { it.substringBefore(" ") } == listOf("订单已发货") }
        act.findViewById<View>(R.id.rb_read).performClick()
        Ui.waitUntil("read list") { rows(rv).map { it.substringBefore(" ") } == listOf("欢迎加入", "拼团成功", "认证审核通过") }
    }

    /** J47: "公告" lists the published announcements, newest first, ten a page until a page comes back empty; one opens in the detail screen. */
    @Test
    fun announcementsArePagedAndOpen() {
        val act = center()
        // The tab strip's first child holds one TextView per tab; the one labelled 公告 is clicked.
        val tabs = act.findViewById<SlidingTabLayout>(R.id.tab_layout).getChildAt(0) as ViewGroup
        assertTrue((0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == "公告" }.performClick())
        val rv = list<AnnounceFragment>(act)
        // Collects the pageNum of every bulletin list request, synchronized on the request list.
        val pages = { synchronized(Backend.get().requests) { Backend.get().requests.filter { it.path.endsWith("bulletin/list") }.map { it.json["pageNum"].asInt } } }
        assertEquals(10, rv.adapter!!.itemCount)
        assertTrue(rows(rv)[0].startsWith("平台公告第12期"))
        rv.scrollToPosition(9)
        // The first page holds 10; scrolling to row 9 asks for page 2, which adds 2 for 12.
        Ui.waitUntil("page 2") { rv.adapter!!.itemCount == 12 }
        Ui.settle()
        rv.scrollToPosition(0)
        Ui.idle()
        rv.scrollToPosition(11)
        // Reaching the end again asks for page 3.
        Ui.waitUntil("page 3") { pages() == listOf(1, 2, 3) }
        rv.scrollToPosition(0)
        Ui.idle()
        rv.scrollToPosition(11)
        Ui.idle()
        // Page 3 came back empty, so reaching the end once more sends no further request.
        assertEquals(listOf(1, 2, 3), pages())
        rv.scrollToPosition(0)
        Ui.idle()
        val detail = open(rv, 1)
        assertTrue(Ui.screen(detail).containsAll(listOf("平台公告第11期", "平台公告第11期：本周交易时间照常，请各位会员留意行情变化。")))
    }
}
