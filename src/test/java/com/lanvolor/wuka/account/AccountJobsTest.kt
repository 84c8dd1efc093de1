/*
 * Robolectric tests that drive the account screens the way a user does, through the Ui helper, and
 * then check the results on screen (toasts, texts, dialogs, visible fragments), in the object from
 * Backend.get() (members, sessions, prefs, requests, lastCode) and in values stored through
 * EasySP. The private helpers build on each other: register and the phone and e-mail tests call
 * requestCode, every checked click goes through expectToast, and list checks go through row. Each
 * Ui.follow takes the screen the previous click started, so steps run in order. Tests make server
 * paths fail by adding them to backend.down and clear the set again before later steps must reach
 * the server.
 */
package com.lanvolor.wuka.account

import android.app.Activity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import backend.Backend
import com.lanvolor.wuka.MainActivity
import com.lanvolor.wuka.R
import com.lanvolor.wuka.host.Ui
import com.lanvolor.wuka.module.Login.activity.ForgetPasswordActivity
import com.lanvolor.wuka.module.Login.activity.LoginActivity
import com.lanvolor.wuka.module.Login.activity.RegisterActivity
import com.lanvolor.wuka.module.Login.activity.ResetPasswordActivity
import com.lanvolor.wuka.module.Login.activity.WebActivity
import com.lanvolor.wuka.module.Login.event.LoginSuccessEvent
import com.lanvolor.wuka.module.mine.activity.AccountManagerActivity
import com.lanvolor.wuka.module.mine.activity.ChangeEmailActivity
import com.lanvolor.wuka.module.mine.activity.ChangePhoneActivity
import com.lanvolor.wuka.module.mine.activity.PreferenceSettingChildActivity
import com.lanvolor.wuka.module.mine.activity.SafetyLoginActivity
import com.lanvolor.wuka.module.mine.activity.SafetySettingActivity
import com.white.easysp.EasySP
import android.support.v7.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigInteger
import java.security.MessageDigest

/** J09–J20: the account jobs, each started where the user starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * A getter rather than a stored value, so each use reads whatever Backend.get() returns at
     * that moment, not an object captured when the test class was built.
     */
    private val backend get() = Backend.get()
    /**
     * Reads a value the app stored through EasySP on the Robolectric application; the tests
     * compare it with what the backend holds, and with "" after logout or a password change.
     */
    private fun sp(key: String) = EasySP.init(RuntimeEnvironment.getApplication()).getString(key)
    /**
     * BigInteger(1, …) reads the digest as a positive number, and %032x pads it with leading
     * zeros, so a digest whose first byte is 0x00 still prints as 32 hex digits and can match the
     * stored hash.
     */
    private fun md5(s: String) = "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(s.toByteArray())))
    /**
     * The !! fails the test at once if the account is unknown to the backend; callers compare the
     * result with md5 of the plain text, so the backend keeps the hash and not the typed password.
     */
    private fun password(account: String) = backend.member(account)!!["password"].asString
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Types each (view id, text) pair in the order given.
     */
    private fun fill(a: Activity, vararg pairs: Pair<Int, String>) = pairs.forEach { Ui.type(a, it.first, it.second) }

    /** Clicks and waits for [toast] to show (or for no toast at all to come from a check that passes). */
    private fun expectToast(a: Activity, id: Int, toast: String) {
        // Clears the last toast so one left from an earlier step is not taken as this click's
        // answer; without it waitUntil could return at once with a stale text.
        ShadowToast.reset()
        Ui.click(a, id)
        // Waits for any toast at all, with the expected text used only as the wait's label; the
        // exact text is then checked on the next line.
        Ui.waitUntil(toast) { Ui.toast() != null }
        assertEquals(toast, Ui.toast())
    }

    private fun tab(main: MainActivity, i: Int) {
        // performClick returns true only when the tab has a click listener, so a wrong index fails
        // here instead of silently doing nothing; index 4 is the Mine tab in these tests.
        assertTrue(main.findViewById<ViewGroup>(R.id.bottom_navigation_bar_item_container).getChildAt(i).performClick())
        Ui.idle()
    }

    private fun dialogButton(id: Int, message: String) {
        // Checks the newest dialog's message before pressing its button, so an unexpected dialog
        // fails the test instead of being clicked through.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(message, dialog.findViewById<TextView>(R.id.tv_dialog_message).text.toString())
        assertTrue(dialog.findViewById<View>(id).performClick())
        Ui.idle()
    }

    /** The row the list shows at [i], laid out as the screen would. */
    private fun row(a: Activity, list: Int, i: Int): View {
        val rv = a.findViewById<RecyclerView>(list)
        rv.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 4000)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * The key lambda lets each screen supply its own code-key field; waiting for it to be set
     * means the server has answered, and only then is the code the backend recorded for that
     * address read. It is also used with an e-mail address.
     */
    private fun requestCode(a: Activity, phone: String, key: () -> String?): String {
        Ui.type(a, R.id.et_phone, phone)
        Ui.click(a, R.id.btn_code)
        Ui.waitUntil("verification code") { key() != null }
        return backend.lastCode[phone]!!
    }

    /**
     * With code left null the code the backend sent is typed; a test passes a different code to
     * check refusal. The agreement must be loaded before the code request, and the returned screen
     * is filled and ticked but not yet submitted.
     */
    private fun register(account: String, phone: String, code: String? = null): RegisterActivity {
        Ui.click(Ui.launch(LoginActivity::class.java), R.id.tv_right)
        val reg = Ui.follow(RegisterActivity::class.java)
        Ui.waitUntil("agreement") { reg.agreementId != null }
        val sent = requestCode(reg, phone) { reg.mCodekey }
        fill(reg, R.id.et_account to account, R.id.et_company_name to "新会员贸易公司", R.id.et_user_name to "李四",
            R.id.et_code to (code ?: sent), R.id.et_pwd to "Abcd1234")
        reg.findViewById<CheckBox>(R.id.tv_check).isChecked = true
        return reg
    }

    /**
     * Logs in first, because the safety screen needs a user; any type other than "phone" opens the
     * e-mail row.
     */
    private fun openSafety(type: String): SafetyLoginActivity {
        Ui.login()
        val safety = Ui.launch(SafetySettingActivity::class.java)
        Ui.click(safety, if (type == "phone") R.id.bind_phone else R.id.bind_email)
        return Ui.follow(SafetyLoginActivity::class.java)
    }

    /**
     * Counts LoginSuccessEvent deliveries; it must be registered on the default EventBus before
     * the login and unregistered after, as in loginFromMineTabKeepsTheUserAndOpensMine.
     */
    class Heard {
        var logins = 0

        @Subscribe
        fun on(event: LoginSuccessEvent) {
            logins++
        }
    }

    /** Done-when: register, set preferences, log out, log in again, change the password, log in with it. */
    @Test
    fun newMemberRegistersSetsPreferencesLogsOutAndChangesPassword() {
        val reg = register("newbie_01", "13900000009")
        // The code request has started the countdown: the button shows it and is disabled until it
        // ends.
        assertEquals("60s后重新获取", text(reg, R.id.btn_code))
        assertFalse(reg.findViewById<View>(R.id.btn_code).isEnabled)
        expectToast(reg, R.id.tv_register, "注册成功！！！")
        val member = backend.member("newbie_01")!!
        assertEquals(md5("Abcd1234"), password("newbie_01"))
        assertEquals("13900000009", member["mobile"].asString)
        // The token the app stored must name an open backend session for the new account.
        assertEquals("newbie_01", backend.sessions[sp("token")])
        assertEquals(member["empId"].asString, sp("empId"))

        // J19 after registering: nothing chosen yet, choose two steel kinds and save
        val pref = Ui.follow(PreferenceSettingChildActivity::class.java)
        assertEquals("跳过", text(pref, R.id.tv_back))
        // Rows are checked only after all four categories have arrived from the server.
        Ui.waitUntil("categories") { pref.findViewById<RecyclerView>(R.id.rv_tab).adapter?.itemCount == 4 }
        assertEquals(listOf("钢材", "尚未关注"), Ui.texts(row(pref, R.id.rv_tab, 0)))
        row(pref, R.id.rv_tab, 0).performClick()
        assertEquals(listOf("钢材全部"), Ui.texts(row(pref, R.id.rv_content, 0)))
        // Content positions 1 and 3 are ticked; the header summary checked after confirming names
        // the two chosen kinds.
        row(pref, R.id.rv_content, 1).performClick()
        row(pref, R.id.rv_content, 3).performClick()
        assertEquals("确定", text(pref, R.id.tv_right))
        // The first press of tv_right confirms the choice for this category; the second press, in
        // expectToast below, saves all choices to the server.
        Ui.click(pref, R.id.tv_right)
        assertEquals(listOf("钢材", "你已关注钢材下：热轧板,中厚板 2个分类"), Ui.texts(row(pref, R.id.rv_tab, 0)))
        expectToast(pref, R.id.tv_right, "设置成功")
        // Choices are stored under "emp:" plus the employee id, as the comma-joined ids the app
        // sent.
        assertEquals("1,10,111,113", backend.prefs["emp:" + member["empId"].asString])

        // J20 from Mine's exit icon
        val main = Ui.follow(MainActivity::class.java)
        tab(main, 4)
        assertTrue(Ui.screen(main).contains("新会员贸易公司"))
        val token = sp("token")
        Ui.click(main, R.id.iv_exit)
        // Logout goes through the confirmation dialog; pressing its positive button sends the
        // logout.
        dialogButton(R.id.tv_dialog_positive, "是否确认退出?")
        Ui.waitUntil("logout") { Ui.toast() == "退出登录成功" }
        // The old token must no longer open a session, and the stored empId is cleared.
        assertFalse(backend.sessions.containsKey(token))
        assertEquals("", sp("empId"))
        assertTrue(main.supportFragmentManager.findFragmentByTag("home")!!.isVisible)

        // J09 again, then J13 → J14 → J15 from Mine
        Ui.login("newbie_01", "Abcd1234")
        tab(main, 4)
        Ui.click(main, R.id.rl_account)
        val account = Ui.follow(AccountManagerActivity::class.java)
        assertEquals("账户管理", text(account, R.id.tv_title))
        Ui.click(account, R.id.rl_safe)
        val safety = Ui.follow(SafetySettingActivity::class.java)
        assertTrue(Ui.screen(safety).containsAll(listOf("13900000009", "李四")))
        Ui.click(safety, R.id.login_password)
        val reset = Ui.follow(ResetPasswordActivity::class.java)
        fill(reset, R.id.et_password to "Abcd1234", R.id.et_new to "Efgh5678", R.id.et_confirm to "Efgh5678")
        expectToast(reset, R.id.tv_change, "修改成功！")
        assertEquals(md5("Efgh5678"), password("newbie_01"))
        // A password change ends the login: the stored token is cleared, every backend session is
        // gone, and the login screen follows.
        assertEquals("", sp("token"))
        assertTrue(backend.sessions.isEmpty())
        val login = Ui.follow(LoginActivity::class.java)
        fill(login, R.id.et_phone to "newbie_01", R.id.et_pwd to "Efgh5678")
        expectToast(login, R.id.tv_login, "登陆成功")
        assertEquals("newbie_01", backend.sessions[sp("token")])
    }

    /** J09 from the Mine tab: the user's values and token kept, chat logged in, the event heard, Mine shown. */
    @Test
    fun loginFromMineTabKeepsTheUserAndOpensMine() {
        // Registered before the screens start so the login's event cannot be missed.
        val heard = Heard().also { EventBus.getDefault().register(it) }
        val main = Ui.launch(MainActivity::class.java)
        tab(main, 4)
        // Opening Mine without a login starts the login screen with isHome set; the started intent
        // is taken and launched by hand below, so its extras reach the login screen.
        val intent = Ui.nextStarted()!!
        assertTrue(intent.getBooleanExtra("isHome", false))
        val login = Ui.launch(LoginActivity::class.java, intent)
        fill(login, R.id.et_phone to "lanvolor01", R.id.et_pwd to "Abc12345")
        expectToast(login, R.id.tv_login, "登陆成功")
        assertTrue(login.isFinishing)
        EventBus.getDefault().unregister(heard)
        // Exactly one LoginSuccessEvent, so the login is neither missed nor announced twice.
        assertEquals(1, heard.logins)
        assertEquals(listOf("E1001", "M1001", "13800000001", "张明", "60", "logo/M1001.png"),
            listOf("empId", "memberId", "mobile", "nickName", "status", "imgUrl").map { sp(it) })
        assertEquals("lanvolor01", backend.sessions[sp("token")])
        val chat = RuntimeEnvironment.getApplication().getSharedPreferences("hyphenate_chat", 0)
        // The chat login is checked through the "hyphenate_chat" shared preferences, whose current
        // user must become the empId.
        Ui.waitUntil("chat login") { chat.getString("current_user", null) == "E1001" }
        // The login screen was launched on its own, so its result is handed back to the main
        // screen by hand before Mine is expected to show.
        shadowOf(main).receiveResult(intent, shadowOf(login).resultCode, null)
        Ui.idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag("mine")!!.isVisible)
        assertTrue(Ui.screen(main).contains("杭州示例贸易有限公司"))
    }

    /** J11: the agreement link opens the web page with the agreement's title and address. */
    @Test
    fun agreementLinkOpensTheWebPage() {
        Ui.click(Ui.launch(LoginActivity::class.java), R.id.tv_right)
        val reg = Ui.follow(RegisterActivity::class.java)
        Ui.waitUntil("agreement") { reg.agreementId != null }
        Ui.click(reg, R.id.tv_agree)
        val web = Ui.follow(WebActivity::class.java)
        assertEquals("百联协议", text(web, R.id.tv_title))
        // The agreement's address must be the last URL the WebView loaded.
        assertEquals("https://www.app-host.example/agreement/register.html",
            shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.findViewById<WebView>(R.id.webview).settings.mixedContentMode)
    }

    /** J12: code, account check, new password; the next login takes it. */
    @Test
    fun forgottenPasswordIsResetAndTakenAtLogin() {
        Ui.click(Ui.launch(LoginActivity::class.java), R.id.tv_forget_pwd)
        val forget = Ui.follow(ForgetPasswordActivity::class.java)
        Ui.type(forget, R.id.et_code, requestCode(forget, "13800000001") { forget.mCodekey })
        // The same tv_send button first checks the code; on success it shows the password fields
        // and turns into the submit button.
        expectToast(forget, R.id.tv_send, "验证成功！！！")
        assertTrue(forget.findViewById<View>(R.id.ll_set_password).isShown)
        assertEquals("提交", text(forget, R.id.tv_send))
        fill(forget, R.id.et_new to "Reset2024", R.id.et_confirm to "Reset2024")
        expectToast(forget, R.id.tv_send, "修改成功！！！")
        assertTrue(forget.isFinishing)
        assertEquals(md5("Reset2024"), password("lanvolor01"))
        // The new password must work when logging in by phone number for the same account.
        Ui.login("13800000001", "Reset2024")
        assertEquals("lanvolor01", backend.sessions[sp("token")])
    }

    /** J14 rows open their routes; J16 checks the password, J17 binds the new phone and the safety screen shows it. */
    @Test
    fun safetyRowsOpenTheirScreensAndPhoneIsRebound() {
        Ui.login()
        val safety = Ui.launch(SafetySettingActivity::class.java)
        assertTrue(Ui.screen(safety).containsAll(listOf("安全设置", "13800000001", "zhangming@example.com", "张明")))
        // Each row is only started, not followed; nextStarted takes the intent, whose "type" extra
        // and target class are checked.
        for ((row, target) in listOf(R.id.login_password to "login", R.id.pay_password to "pay", R.id.bind_email to "email")) {
            Ui.click(safety, row)
            val next = Ui.nextStarted()!!
            assertEquals(target, next.getStringExtra("type"))
            // The e-mail row goes through the password check first; the two password rows go
            // straight to the reset screen.
            assertEquals(if (row == R.id.bind_email) SafetyLoginActivity::class.java.name else ResetPasswordActivity::class.java.name,
                next.component!!.className)
        }
        Ui.click(safety, R.id.bind_phone)
        val check = Ui.follow(SafetyLoginActivity::class.java)
        assertEquals(listOf("手机绑定", "lanvolor01"), listOf(text(check, R.id.tv_title), text(check, R.id.user_accout)))
        Ui.type(check, R.id.et_pwd, "Abc12345")
        expectToast(check, R.id.submit, "验证成功")
        val change = Ui.follow(ChangePhoneActivity::class.java)
        Ui.type(change, R.id.et_code, requestCode(change, "13900000002") { change.mCodekey })
        expectToast(change, R.id.submit, "手机绑定成功")
        // The safety screen behind the change screen shows the new number, as well as the backend.
        assertEquals("13900000002", text(safety, R.id.tv_phone))
        assertEquals("13900000002", backend.member("lanvolor01")!!["mobile"].asString)
    }

    /** J16 then J18: the e-mail bound with the code typed from the mailbox; the screen stays until the server takes it. */
    @Test
    fun emailIsReboundAfterPasswordCheck() {
        val check = openSafety("email")
        assertEquals("邮箱绑定", text(check, R.id.tv_title))
        Ui.type(check, R.id.et_pwd, "Abc12345")
        expectToast(check, R.id.submit, "验证成功")
        val change = Ui.follow(ChangeEmailActivity::class.java)
        // Submitting with no code is refused on the screen before any check.
        expectToast(change, R.id.submit, "请输入验证码")
        val code = requestCode(change, "ming@example.com") { change.mCodekey }
        // Picks a code that must differ from the one sent, so the refusal is certain.
        Ui.type(change, R.id.et_code, if (code == "000000") "111111" else "000000")
        expectToast(change, R.id.submit, "验证码错误或已失效")
        assertFalse(change.isFinishing)
        assertEquals("zhangming@example.com", backend.member("lanvolor01")!!["email"].asString)
        Ui.type(change, R.id.et_code, code)
        // A plain click, because success is judged by the backend's new e-mail and the screen
        // closing, not by a toast.
        Ui.click(change, R.id.submit)
        Ui.waitUntil("bound") { backend.member("lanvolor01")!!["email"].asString == "ming@example.com" }
        Ui.waitUntil("closed") { change.isFinishing }
    }

    /** J19: a category whose first group has no items is saved without it; a save the server refuses (login expired) says so and stays. */
    @Test
    fun preferencesWithAnEmptyGroupSaveAndARefusedSaveStays() {
        Ui.login()
        // Removes the item list of the first group in the third category before the screen loads
        // it, so the screen must cope with a group that has no items.
        backend.ref.getAsJsonArray("prefTree")[2].asJsonObject["preferences"].asJsonArray[0].asJsonObject.remove("preferences")
        Ui.click(Ui.launch(AccountManagerActivity::class.java), R.id.rl_preference)
        val pref = Ui.follow(PreferenceSettingChildActivity::class.java)
        Ui.waitUntil("categories") { pref.findViewById<RecyclerView>(R.id.rv_tab).adapter?.itemCount == 4 }
        // Clearing all sessions makes the server refuse the save as an expired login.
        backend.sessions.clear()
        expectToast(pref, R.id.tv_right, "登录信息过期，请重新登录！")
        assertFalse(pref.isFinishing)
        // The refused save leaves the stored choices as they were.
        assertEquals("1,10,111,113", backend.prefs["emp:E1001"])
    }

    /** J19 for a member: saved choices shown, a change saved under the member. */
    @Test
    fun memberPreferencesShowTheSavedChoicesAndSaveChanges() {
        Ui.login()
        Ui.click(Ui.launch(AccountManagerActivity::class.java), R.id.rl_preference)
        val pref = Ui.follow(PreferenceSettingChildActivity::class.java)
        Ui.waitUntil("categories") { pref.findViewById<RecyclerView>(R.id.rv_tab).adapter?.itemCount == 4 }
        assertEquals(listOf("钢材", "你已关注钢材下：热轧板,中厚板 2个分类"), Ui.texts(row(pref, R.id.rv_tab, 0)))
        row(pref, R.id.rv_tab, 1).performClick()
        row(pref, R.id.rv_content, 1).performClick()
        Ui.click(pref, R.id.tv_right)
        expectToast(pref, R.id.tv_right, "设置成功")
        // The new choice is saved together with the choices already kept for this member.
        assertEquals("1,10,111,113,2,20,211", backend.prefs["emp:E1001"])
    }

    /** J19 without login: kept for the device; leaving unsaved asks first, and cancelling stays. */
    @Test
    fun devicePreferencesAreKeptAndUnsavedExitAsks() {
        val account = Ui.launch(AccountManagerActivity::class.java)
        Ui.click(account, R.id.rl_preference)
        var pref = Ui.follow(PreferenceSettingChildActivity::class.java)
        Ui.waitUntil("categories") { pref.findViewById<RecyclerView>(R.id.rv_tab).adapter?.itemCount == 4 }
        row(pref, R.id.rv_tab, 3).performClick()
        row(pref, R.id.rv_content, 0).performClick()
        Ui.click(pref, R.id.tv_back)
        // The negative button keeps the unsaved screen open; the message begins with a U+2005
        // space.
        dialogButton(R.id.tv_dialog_negative, "\u2005您尚未保存，是否确认退出？")
        assertFalse(pref.isFinishing)
        Ui.click(pref, R.id.tv_right)
        expectToast(pref, R.id.tv_right, "设置成功")
        // Without a login, choices are kept under "dev:" plus the device id.
        assertEquals("4,40,411,412", backend.prefs["dev:860000000000001"])
        Ui.click(account, R.id.rl_preference)
        pref = Ui.follow(PreferenceSettingChildActivity::class.java)
        Ui.waitUntil("categories") { pref.findViewById<RecyclerView>(R.id.rv_tab).adapter?.itemCount == 4 }
        assertEquals(listOf("农产品", "你已关注农产品下：玉米,大豆 2个分类"), Ui.texts(row(pref, R.id.rv_tab, 3)))
        Ui.click(pref, R.id.tv_back)
        // This time the positive button leaves without saving and the screen finishes.
        dialogButton(R.id.tv_dialog_positive, "\u2005您尚未保存，是否确认退出？")
        assertTrue(pref.isFinishing)
    }

    /** Field checks toast and send nothing: login name with a space, register fields, new passwords that differ. */
    @Test
    fun fieldChecksStopBeforeTheServer() {
        val login = Ui.launch(LoginActivity::class.java)
        // The login button stays disabled while the fields are empty.
        assertFalse(login.findViewById<View>(R.id.tv_login).isEnabled)
        fill(login, R.id.et_phone to "lanvolor 01", R.id.et_pwd to "Abc12345")
        expectToast(login, R.id.tv_login, "登录用户名不能包含空格！")
        val reg = register("newbie_02", "13900000003")
        // Each pass keeps the field's old text, types a bad value, expects its toast, then puts
        // the old text back, so every check fails only on its own field; the two password checks
        // run in this order.
        for ((field, value, toast) in listOf(Triple(R.id.et_account, "Bad", "会员账号请输入6~12位小写字母、数字、下划线的任一种或其组合！"),
            Triple(R.id.et_company_name, "AB公司", "会员全称请输入4~50位中文字符、数字或括号！"),
            Triple(R.id.et_pwd, "12345678", "登录密码请输入8~16位字符，字母、数字、符号须包含至少两种！"),
            Triple(R.id.et_pwd, "", "密码不能为空！！！"))) {
            val before = reg.findViewById<TextView>(field).text.toString()
            Ui.type(reg, field, value)
            expectToast(reg, R.id.tv_register, toast)
            Ui.type(reg, field, before)
        }
        // With every field valid, an unticked agreement is the only thing left to refuse.
        reg.findViewById<CheckBox>(R.id.tv_check).isChecked = false
        expectToast(reg, R.id.tv_register, "请勾选协议！")
        Ui.login()
        val reset = Ui.launch(ResetPasswordActivity::class.java)
        fill(reset, R.id.et_password to "Abc12345", R.id.et_new to "Efgh5678", R.id.et_confirm to "Efgh5679")
        expectToast(reset, R.id.tv_change, "输入新密码不一致！！！")
        // None of the refused forms may reach the add-member or change-password path.
        assertTrue(backend.requests.none { it.path in listOf("/basic/login/addMember", "/basic/employee/modifyPassword") })
        // Exactly one login request in all, so the login with a space in the name must never have
        // been sent.
        assertEquals(1, backend.requests.count { it.path == "/basic/login/login" })
    }

    /** A wrong password gets the server's code and message: at login, at the password check (a lost network there says so), at the change. */
    @Test
    fun wrongPasswordsAreRefused() {
        val login = Ui.launch(LoginActivity::class.java)
        for ((account, toast) in listOf("lanvolor01" to "用户名或密码不正确！", "lanvolor03" to "账号已禁用，不能被使用")) {
            // The disabled account gets its own password, so the refusal shown is the disabled
            // message and not a wrong-password one.
            fill(login, R.id.et_phone to account, R.id.et_pwd to if (account == "lanvolor03") "Stop9999" else "Wrong123")
            expectToast(login, R.id.tv_login, toast)
        }
        // No refused login may leave a stored token.
        assertEquals("", sp("token"))
        val check = openSafety("phone")
        Ui.type(check, R.id.et_pwd, "Wrong123")
        expectToast(check, R.id.submit, "登录密码不正确")
        // Making only the check path fail gives the lost-network toast at the same screen;
        // clearing it afterwards lets the later reset reach the server.
        backend.down.add("/basic/employee/checkPassword")
        expectToast(check, R.id.submit, "请查看您的网络")
        backend.down.clear()
        val reset = Ui.launch(ResetPasswordActivity::class.java)
        fill(reset, R.id.et_password to "Wrong123", R.id.et_new to "Efgh5678", R.id.et_confirm to "Efgh5678")
        expectToast(reset, R.id.tv_change, "原密码不正确")
        // No refused change may alter the stored hash.
        assertEquals(md5("Abc12345"), password("lanvolor01"))
    }

    /** A lost network is told to the user: at the password change, at login, at the register code request. */
    @Test
    fun lostNetworkIsTold() {
        Ui.login()
        // All three paths fail from here on, and each step checks its own failure toast.
        backend.down.addAll(listOf("/basic/employee/modifyPassword", "/basic/login/login", "/basic/member/sendToPhone"))
        val reset = Ui.launch(ResetPasswordActivity::class.java)
        fill(reset, R.id.et_password to "Abc12345", R.id.et_new to "Efgh5678", R.id.et_confirm to "Efgh5678")
        expectToast(reset, R.id.tv_change, "修改失败！")
        assertEquals(md5("Abc12345"), password("lanvolor01"))
        val login = Ui.launch(LoginActivity::class.java)
        fill(login, R.id.et_phone to "lanvolor01", R.id.et_pwd to "Abc12345")
        expectToast(login, R.id.tv_login, "登录失败！")
        // A failed login keeps the login screen open.
        assertFalse(login.isFinishing)
        val reg = Ui.launch(RegisterActivity::class.java)
        Ui.type(reg, R.id.et_phone, "13900000005")
        expectToast(reg, R.id.btn_code, "获取验证码失败！")
    }

    /** A wrong verification code is refused at register and at the forgotten-password check; then the two new passwords must agree. */
    @Test
    fun wrongCodesAreRefusedAndNewPasswordsMustAgree() {
        // The fixed code "000000" replaces the sent one, so registration must be refused and no
        // member created.
        val reg = register("newbie_03", "13900000004", code = "000000")
        expectToast(reg, R.id.tv_register, "验证码错误或已失效")
        assertEquals(null, backend.member("newbie_03"))
        Ui.click(Ui.launch(LoginActivity::class.java), R.id.tv_forget_pwd)
        val forget = Ui.follow(ForgetPasswordActivity::class.java)
        val code = requestCode(forget, "13800000001") { forget.mCodekey }
        // Picks a code that must differ from the one sent, as in the e-mail test.
        Ui.type(forget, R.id.et_code, if (code == "000000") "111111" else "000000")
        expectToast(forget, R.id.tv_send, "验证码错误或已失效")
        Ui.type(forget, R.id.et_code, code)
        expectToast(forget, R.id.tv_send, "验证成功！！！")
        fill(forget, R.id.et_new to "Reset2024", R.id.et_confirm to "Reset2025")
        // The second press only checks that the two new passwords agree; a mismatch leaves the old
        // hash in place.
        expectToast(forget, R.id.tv_send, "输入的两次密码不一致！")
        assertEquals(md5("Abc12345"), password("lanvolor01"))
    }
}
