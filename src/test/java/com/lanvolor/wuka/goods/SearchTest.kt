package com.lanvolor.wuka.goods

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.lanvolor.wuka.MainActivity
import com.lanvolor.wuka.R
import com.lanvolor.wuka.host.Ui
import com.lanvolor.wuka.module.home.activity.HomeSearchActivity
import com.lanvolor.wuka.module.home.activity.ScreeningActivity
import com.lanvolor.wuka.module.home.activity.SearchResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J22, J23, J25: search page, search results and category screening, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class SearchTest {
    /** J22: category words from the server; a typed query finds spot goods and comes back as history, which can be cleared. */
    @Test
    fun searchPageShowsHistoryAndCategoriesAndClears() {
        val main = Ui.launch(MainActivity::class.java)
        Ui.click(main, R.id.et_search)
        val page = Robolectric.buildActivity(HomeSearchActivity::class.java, Ui.nextStarted()).setup()
        val search = page.get()
        Ui.waitUntil("category words") { Ui.screen(search).containsAll(listOf("钢材", "板材", "有色金属", "铜")) }
        assertFalse(search.findViewById<View>(R.id.rl_history).isShown)
        submit(search, "板")
        val result = Ui.follow(SearchResultActivity::class.java)
        Ui.waitUntil("results") { rowTitles(result) == listOf("Q235热轧板 4.75mm") }  // spot goods only
        page.pause()
        result.finish()
        page.resume()
        Ui.waitUntil("history") { Ui.screen(search).containsAll(listOf("历史搜索", "板")) }
        Ui.click(search, R.id.iv_delete)
        Ui.waitUntil("cleared") { Ui.toast() == "删除成功" }
        assertFalse(search.findViewById<View>(R.id.rl_history).isShown)
        assertTrue(Backend.get().history.isEmpty())
        submit(search, "   ")  // a blank query opens nothing
        assertNull(Ui.nextStarted())
    }

    /** J23: a category word opens the goods of every trade type matching it; back closes the results. */
    @Test
    fun categoryWordShowsMatchingGoodsAndBackCloses() {
        val search = Ui.launch(HomeSearchActivity::class.java)
        Ui.waitUntil("category words") { Ui.screen(search).contains("板材") }
        clickText(search.window.decorView, "板材")
        val result = Ui.follow(SearchResultActivity::class.java)
        Ui.waitUntil("results") { rowTitles(result).toSet() == setOf("Q235热轧板 4.75mm", "SPCC冷轧板 预售", "Q345中厚板 拼团") }
        assertEquals("板材", result.findViewById<EditText>(R.id.et_search).text.toString())
        assertFalse(result.findViewById<View>(R.id.ll_filter).isShown)
        Ui.click(result, R.id.back)
        assertTrue(result.isFinishing)
    }

    /** J23: a found item that the server sends without a trade type is still listed, with no type label. */
    @Test
    fun anItemWithoutTradeTypeIsListed() {
        Backend.get().goods.first { it["tradeId"].asString == "T10001" }.remove("tradeType")
        val search = Ui.launch(HomeSearchActivity::class.java)
        Ui.waitUntil("category words") { Ui.screen(search).contains("板材") }
        clickText(search.window.decorView, "板材")
        val result = Ui.follow(SearchResultActivity::class.java)
        Ui.waitUntil("results") { rowTitles(result) == listOf("Q345中厚板 拼团", "SPCC冷轧板 预售", "Q235热轧板 4.75mm") }
        assertEquals(listOf("拼团", "预售", ""), views(result.window.decorView).filter { it.id == R.id.ig_text }.map { (it as TextView).text.toString() })
    }

    /** Empty search: a keyword nothing matches shows the empty layout. */
    @Test
    fun searchWithoutMatchShowsEmpty() {
        val search = Ui.launch(HomeSearchActivity::class.java)
        submit(search, "不存在的货")
        val result = Ui.follow(SearchResultActivity::class.java)
        Ui.waitUntil("empty") { Ui.screen(result).contains("暂无数据") }
        assertTrue(rowTitles(result).isEmpty())
    }

    /** J25: in filter mode a third-level category narrows the spot goods tab; from Home's "更多" it opens the results. */
    @Test
    fun screeningNarrowsGoodsTabOrSearches() {
        val main = Ui.launch(MainActivity::class.java)
        main.findViewById<BottomNavigationBar>(R.id.bottom_view).selectTab(1)
        val goods = main.supportFragmentManager.findFragmentByTag("goods")!!.view!!
        Ui.waitUntil("spot goods") { rowTitles(goods).size == 5 }
        assertTrue(goods.findViewById<View>(R.id.ll_filter).performClick())
        val filter = Ui.follow(ScreeningActivity::class.java)
        Ui.waitUntil("categories") { Ui.screen(filter).containsAll(listOf("钢材", "化工", "板材", "热轧板", "型材")) }
        clickText(filter.window.decorView, "角钢")
        assertTrue(filter.isFinishing)
        Ui.waitUntil("narrowed") { rowTitles(goods) == listOf("国标角钢 50*5") }

        main.findViewById<BottomNavigationBar>(R.id.bottom_view).selectTab(0)
        val home = main.supportFragmentManager.findFragmentByTag("home")!!.view!!
        Ui.waitUntil("shortcuts") { Ui.texts(home).contains("更多") }
        for (pick in listOf("铝", "铝锭")) {  // a block's title, then a third-level item in its grid
            clickText(home, "更多")
            val search = Ui.follow(ScreeningActivity::class.java)
            Ui.waitUntil("categories") { Ui.screen(search).contains("有色金属") }
            clickText(search.window.decorView, "有色金属")
            Ui.waitUntil("second level") { Ui.screen(search).contains("铝锭") }
            clickText(search.window.decorView, pick)
            assertEquals(pick, Ui.follow(SearchResultActivity::class.java).intent.getStringExtra("searchKey"))
        }
    }
}

/** Types [text] into the search page's box and submits it with the keyboard's search key. */
internal fun submit(search: HomeSearchActivity, text: String) {
    Ui.type(search, R.id.et_search, text)
    search.findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    Ui.idle()
}

/** Titles of the goods rows shown (the row title starts with a transparent indent). */
internal fun rowTitles(a: Activity) = rowTitles(a.window.decorView)

internal fun rowTitles(root: View): List<String> = views(root).filter { it.id == R.id.tv_title && it.isShown }
    .map { (it as TextView).text.toString().removePrefix("H缩进") }.filter { it.isNotEmpty() }

internal fun views(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

/** Taps the shown text [text], or the row or block holding it. */
internal fun clickText(root: View, text: String) {
    var v: View? = views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
    assertTrue("no clickable $text", v?.performClick() == true)
    Ui.idle()
}
