/*
 * Robolectric tests drive the member-management screens reached from Mine (company info,
 * certification, addresses and invoice titles) by clicking views, typing text and answering
 * started intents. They then check both the toasts shown and the records Backend holds. Most tests
 * begin with open, which logs in, throws away already started intents, opens the menu screen,
 * clicks one row and follows the activity it starts. A screen opened for a result gets its answer
 * through shadowOf(...).receiveResult with the very intent it started, so the caller matches it to
 * its own request. Before each click, clickFor resets the toast shadow so that a toast left from
 * an earlier step cannot end the wait.
 */
package com.lanvolor.wuka.member

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import backend.Backend
import com.lanvolor.wuka.R
import com.lanvolor.wuka.host.Ui
import com.lanvolor.wuka.module.mine.activity.*
import com.lanvolor.wuka.module.mine.dialog.UploadPictureProgressDialog
import com.lanvolor.wuka.module.mine.event.UpadatteLogoEvent
import com.white.easysp.EasySP
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MemberTest {
    /**
     * A getter, so each use calls Backend.get() again instead of keeping one instance in a field.
     */
    private val backend get() = Backend.get()

    /** Logs in and opens one row of 会员管理, as the user does from Mine. */
    private fun <T : Activity> open(row: Int, type: Class<T>, account: String = "lanvolor01", pwd: String = "Abc12345"): T {
        // The default account serves most tests; the first certification test passes a second
        // account whose certification is not yet submitted.
        Ui.login(account, pwd)
        // Calls nextStarted until it returns null, so intents started during login are thrown away
        // and follow below sees only what the row click starts.
        while (Ui.nextStarted() != null) Unit
        // row is a view id on the menu screen, such as R.id.rl_info, not a list position.
        Ui.click(Ui.launch(EnterpriseManagerActivity::class.java), row)
        return Ui.follow(type)
    }

    /** Clicks and waits for the toast the click leads to. */
    private fun clickFor(a: Activity, id: Int, toast: String) {
        // Without this reset, a toast with the same text left from an earlier click would end the
        // wait at once and the step would prove nothing.
        ShadowToast.reset()
        Ui.click(a, id)
        // The wait message carries the last toast seen, so a timeout shows what appeared instead
        // of the expected text.
        Ui.waitUntil("toast $toast, was ${Ui.toast()}") { Ui.toast() == toast }
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun started(): Intent {
        var i: Intent? = null
        // The predicate stores the intent in i as a side effect; the !! below relies on waitUntil
        // returning only once the predicate has held.
        Ui.waitUntil("an activity started") { Ui.nextStarted()?.also { i = it } != null }
        return i!!
    }

    /**
     * Writes a 40 by 30 RGB image as JPEG into f and returns f, so the gallery answer points at a
     * file that decodes as a real picture.
     */
    private fun picture(f: File) = f.also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", it) }

    /** The device's gallery hands back a small real picture. */
    private fun pick(a: Activity, asked: Intent = started()) =
            shadowOf(a).receiveResult(asked, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture(File.createTempFile("pic", ".jpg")))))

    /**
     * Collects the views under root whose text matches and clicks the first; indexing throws if
     * nothing matched, and the assert fails if that view handled no click.
     */
    private fun clickText(root: View, text: String) =
            assertTrue(ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }[0].performClick())

    /** Picks row [index] in the list screen the app opened, and hands its result back to [a]. */
    private fun select(a: Activity, index: Int) {
        // asked is the intent the screen under test started. Launching SelectActivity with it and
        // returning its result to a through that same intent mimics the framework's round trip.
        val asked = started()
        val select = Ui.launch(SelectActivity::class.java, asked)
        // performItemClick on the child at index acts as a tap on that row; getChildAt needs the
        // row already laid out.
        select.findViewById<ListView>(R.id.lv_select).run { performItemClick(getChildAt(index), index, 0) }
        shadowOf(a).receiveResult(asked, shadowOf(select).resultCode, shadowOf(select).resultIntent)
    }

    /**
     * Clicks a view of the latest dialog shown, such as the picture or photo option of a picker or
     * a confirm button.
     */
    private fun dialogClick(id: Int) = assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(id).performClick())

    /**
     * Measures and lays out the window at 480 by 4000 pixels so list rows exist as children. Tests
     * call it inside waits, so rows that arrive with a later reply become visible to getChildAt
     * and screen text checks.
     */
    private fun layout(a: Activity) = a.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 4000)
    }

    /**
     * Only the stored addresses of member M1001, the member whose addresses the address tests
     * check.
     */
    private fun addresses() = backend.addresses.filter { it["memberId"].asString == "M1001" }

    @Test
    fun j34MemberMenuOpensEachRoute() {
        // Starts from Mine's row instead of open, so the route from Mine to the menu is covered
        // too.
        assertTrue(Ui.mine().findViewById<View>(R.id.rl_enterprise).performClick())
        val menu = Ui.follow(EnterpriseManagerActivity::class.java)
        assertEquals("会员管理", text(menu, R.id.tv_title))
        // Each menu row must start exactly its mapped activity; each loop turn compares the class
        // name of the next started intent.
        mapOf(R.id.rl_info to CompanyInformationActivity::class.java, R.id.rl_identification to CertificationActivity::class.java,
                R.id.rl_address to AddressManagerActivity::class.java, R.id.rl_bill to BillManagerActivity::class.java).forEach { (row, type) ->
            Ui.click(menu, row)
            assertEquals(type.name, Ui.nextStarted()?.component?.className)
        }
    }

    @Test
    fun j35j36CompanyInfoShowsTheMemberAndAnEditedField() {
        val info = open(R.id.rl_info, CompanyInformationActivity::class.java)
        // The wait is on the short name because member data fills in later; the other fields are
        // then found in one screen scan.
        Ui.waitUntil("member") { text(info, R.id.tv_short_name) == "示例贸易" }
        assertTrue(Ui.screen(info).containsAll(listOf("lanvolor01", "HY1001", "杭州示例贸易有限公司", "0571-88880001", "张明")))
        Ui.click(info, R.id.tv_name)
        // The name row is not editable: tapping it starts nothing.
        assertEquals(null, Ui.nextStarted())
        // Each editable row starts the editor with an int extra "type" naming the field. The table
        // in j36EachFieldChecksItsKind pairs 110 with 会员电话, 112 with 会员传真, 118 with 会员简介 and 113
        // with 管理员名字.
        mapOf(R.id.tv_company_phone to 110, R.id.tv_fax to 112, R.id.tv_introduce to 118, R.id.tv_admin_name to 113).forEach { (row, type) ->
            Ui.click(info, row)
            // The !! makes the test throw if a row started nothing.
            assertEquals(type, Ui.nextStarted()!!.getIntExtra("type", 0))
        }
        Ui.click(info, R.id.tv_admin_phone)
        assertEquals(ChangePhoneActivity::class.java.name, Ui.nextStarted()?.component?.className)
        Ui.click(info, R.id.tv_admin_email)
        assertEquals(ChangeEmailActivity::class.java.name, Ui.nextStarted()?.component?.className)
        Ui.click(info, R.id.tv_short_name)
        val edit = Ui.follow(UpdateCompanyInforMationActivity::class.java)
        assertEquals("示例贸易", text(edit, R.id.et_name))
        Ui.type(edit, R.id.et_name, "示例钢贸(杭州)")
        clickFor(edit, R.id.btn_sure, "修改会员简称成功")
        // A successful save finishes the editor. The new value must then appear both in the stored
        // memberNameShort and, once the info screen reloads, in its text.
        assertTrue(edit.isFinishing)
        assertEquals("示例钢贸(杭州)", backend.member("lanvolor01")["memberNameShort"].asString)
        Ui.waitUntil("new value shown") { text(info, R.id.tv_short_name) == "示例钢贸(杭州)" }
    }

    @Test
    fun j36EachFieldChecksItsKind() {
        Ui.login()
        // content is empty, so each check runs against a field that starts blank.
        fun editor(type: Int, name: String) = Ui.launch(UpdateCompanyInforMationActivity::class.java, Intent()
                .putExtra("type", type).putExtra("name", name).putExtra("content", ""))
        // Each entry is type, title, bad input and expected toast. For example, "a" for the short
        // name (type 106) is one character, below the 2-120 range, and " " for the introduction
        // counts as empty.
        listOf(listOf("106", "会员简称", "a", "会员简称只能输入2-120位中文字符、数字或括号"),
                listOf("113", "管理员名字", "Tom", "管理员名字只能输入2-20位汉字"), listOf("112", "会员传真", "fax", "请输入合法会员传真"),
                listOf("111", "会员邮编", "3100", "请输入合法邮编！"), listOf("110", "会员电话", "12345", "联系电话格式不正确！"),
                listOf("118", "会员简介", " ", "请输入会员简介")).forEach { (type, name, value, toast) ->
            val edit = editor(type.toInt(), name)
            Ui.type(edit, R.id.et_name, value)
            clickFor(edit, R.id.btn_sure, toast)
            // A rejected value leaves the editor open.
            assertFalse(edit.isFinishing)
        }
        val edit = editor(110, "会员电话")
        // An 11-digit mobile number passes the phone check and is written to comTel.
        Ui.type(edit, R.id.et_name, "13912345678")
        clickFor(edit, R.id.btn_sure, "修改会员电话成功")
        assertEquals("13912345678", backend.member("lanvolor01")["comTel"].asString)
        // The emoji is rejected while typing: the toast is checked right after Ui.type, with no
        // click on btn_sure.
        Ui.type(edit, R.id.et_name, "示例😀")
        assertEquals("暂不支持输入表情符号", Ui.toast())
    }

    /**
     * Subscribes to UpadatteLogoEvent and keeps its isRefresh, so the logo test can check that a
     * successful upload posted a refresh.
     */
    class LogoListener {
        var refreshed = false
        @Subscribe fun on(e: UpadatteLogoEvent) { refreshed = e.isRefresh }
    }

    @Test
    fun j37LogoFromTheGalleryIsUploadedAndStored() {
        val info = open(R.id.rl_info, CompanyInformationActivity::class.java)
        // Registered before the upload starts so that the event posted on success is not missed.
        val mine = LogoListener().also { EventBus.getDefault().register(it) }
        Ui.click(info, R.id.rl_head)
        // The head row opens a chooser dialog. Its 媒体库 option starts the gallery intent that pick
        // answers.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "媒体库")
        pick(info)
        Ui.idle()
        // After idling, the newest dialog must be the upload progress dialog. Advancing the main
        // looper 200 ms then lets the reply and the dialog's dismissal run.
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress is UploadPictureProgressDialog && progress.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Ui.waitUntil("logo changed") { Ui.toast() == "修改头像成功" }
        val logo = backend.member("lanvolor01")["logoUrl"].asString
        // The stored path must lie under logo/M1001/ and name a file the backend holds, which
        // shows the image bytes themselves were sent.
        assertTrue(logo, logo.startsWith("logo/M1001/") && backend.files.containsKey(logo))
        assertFalse(progress.isShowing)
        assertTrue(mine.refreshed)
        // The new path is also kept under the EasySP key imgUrl.
        assertEquals(logo, EasySP.init(info).getString("imgUrl"))
        EventBus.getDefault().unregister(mine)
    }

    /** J37: a camera left without a photo sends nothing; an upload cut off or refused closes its progress dialog and says it failed. */
    @Test
    fun j37LogoUploadThatFailsClosesItsDialog() {
        val info = open(R.id.rl_info, CompanyInformationActivity::class.java)
        // A cancelled result with null data must start no upload: even after the looper runs 200
        // ms, no progress dialog has been shown.
        shadowOf(info).callOnActivityResult(51, Activity.RESULT_CANCELED, null) // the camera (a device) left without a photo
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(ShadowDialog.getShownDialogs().none { it is UploadPictureProgressDialog })
        // Each failure case repeats the whole pick. The progress dialog must then close and the
        // failure toast must show.
        fun failedUpload() {
            ShadowToast.reset()
            Ui.click(info, R.id.rl_head)
            clickText(ShadowDialog.getLatestDialog().window!!.decorView, "媒体库")
            pick(info)
            Ui.idle()
            val progress = ShadowDialog.getLatestDialog()
            assertTrue(progress is UploadPictureProgressDialog)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Ui.waitUntil("upload failed") { Ui.toast() == "修改头像失败" }
            assertFalse(progress.isShowing)
        }
        // The first run has the upload path in backend.down. The second run clears that and clears
        // backend.sessions instead, so each run covers a different failing condition.
        backend.down.add("/basic/member/uploadlogo")
        failedUpload()
        backend.down.clear()
        backend.sessions.clear()
        failedUpload()
        // Neither failed upload changed the stored logo; it keeps its starting value.
        assertEquals("logo/M1001.png", backend.member("lanvolor01")["logoUrl"].asString)
    }

    @Test
    fun j38CertificationChecksEachFieldThenIsSubmittedAndShownInReview() {
        val cert = open(R.id.rl_identification, CertificationActivity::class.java, "lanvolor02", "Test5678")
        Ui.waitUntil("member") { text(cert, R.id.et_company_name) == "宁波示例物资有限公司" }
        assertEquals(View.VISIBLE, cert.findViewById<View>(R.id.tv_submit).visibility)
        // Fields are cleared or filled one at a time in the order the screen validates them, so
        // each submit shows that the next missing field is reported.
        Ui.type(cert, R.id.et_company_name, "")
        clickFor(cert, R.id.tv_submit, "公司名称不能为空")
        Ui.type(cert, R.id.et_company_name, "宁波示例物资有限公司")
        clickFor(cert, R.id.tv_submit, "所在地区不能为空")
        Ui.click(cert, R.id.ll_address)
        // Area item 4 gives the region shown; its province is what regProvince must hold below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4)
        assertEquals("浙江省杭州市西湖区", text(cert, R.id.tv_address))
        clickFor(cert, R.id.tv_submit, "详细地址不能为空")
        Ui.type(cert, R.id.et_details_address, "文一路8号")
        clickFor(cert, R.id.tv_submit, "所在行业不能为空")
        Ui.click(cert, R.id.ll_industry)
        // Industry row 2 and type row 0 are later expected in the stored record as extend2 I03 and
        // entType T01.
        select(cert, 2)
        assertEquals("化工", text(cert, R.id.tv_industry))
        clickFor(cert, R.id.tv_submit, "企业类型不能为空")
        Ui.click(cert, R.id.ll_type)
        select(cert, 0)
        assertEquals("生产商", text(cert, R.id.tv_type))
        // check_buy is ticked before submitting; the stored permissionsType is then expected to be
        // 2.
        cert.findViewById<View>(R.id.check_buy).performClick()
        clickFor(cert, R.id.tv_submit, "统一社会信用代码不能为空")
        Ui.type(cert, R.id.et_cert_num, "91330200MA0000009Z")
        clickFor(cert, R.id.tv_submit, "请上传多证合一照片")
        Ui.click(cert, R.id.iv_cert_photo)
        dialogClick(R.id.tv_picture)
        pick(cert)
        // The certificate photo must finish uploading before submit accepts the form.
        Ui.waitUntil("uploaded") { Ui.toast() == "上传成功" }
        clickFor(cert, R.id.tv_submit, "申请提交成功，我们将在1-2个工作日之内完成你的申请审核")
        assertTrue(cert.isFinishing)
        val auth = backend.member("lanvolor02")["auth"].asJsonObject
        val m = auth["member"].asJsonObject
        // The member part of the saved auth record is checked field by field against the choices
        // made above.
        assertEquals(listOf("05", "I03", "T01", "浙江省", "文一路8号", "2"),
                listOf("modifyStatus", "extend2", "entType", "regProvince", "regAddress", "permissionsType").map { m[it].asString })
        val c = auth["certs"].asJsonArray[0].asJsonObject
        assertEquals("91330200MA0000009Z", c["certNum"].asString)
        // The first certificate's first file must have a storePath the backend holds as a file.
        assertTrue(backend.files.containsKey(c["files"].asJsonArray[0].asJsonObject["storePath"].asString))
        // opened again, the screen shows the certification in review
        Ui.click(Ui.launch(EnterpriseManagerActivity::class.java), R.id.rl_identification)
        // Reopening shows the in-review text, hides submit and fills the certificate number from
        // the stored record.
        val again = Ui.follow(CertificationActivity::class.java)
        Ui.waitUntil("in review") { text(again, R.id.tv_info) == "您的认证资料已提交，正在审核中" }
        assertEquals(View.GONE, again.findViewById<View>(R.id.tv_submit).visibility)
        assertEquals("91330200MA0000009Z", text(again, R.id.et_cert_num))
    }

    @Test
    fun j38ChangeOfThreeCertificatesNeedsEachPhoto() {
        // The default account is already approved, so submit stays hidden until tv_right switches
        // the screen to editing.
        val cert = open(R.id.rl_identification, CertificationActivity::class.java)
        Ui.waitUntil("approved") { text(cert, R.id.tv_info) == "认证审核通过" }
        assertEquals(View.GONE, cert.findViewById<View>(R.id.tv_submit).visibility)
        Ui.click(cert, R.id.tv_right)
        assertEquals(View.VISIBLE, cert.findViewById<View>(R.id.tv_submit).visibility)
        // The 三证分离 tab asks for three numbers and three photos instead of the single certificate.
        clickText(cert.findViewById(R.id.tab_layout), "三证分离")
        Ui.type(cert, R.id.et_cert_one, "YY001")
        Ui.type(cert, R.id.et_cert_two, "SW002")
        clickFor(cert, R.id.tv_submit, "组织机构代码证编号不能为空")
        Ui.type(cert, R.id.et_cert_three, "ZZ003")
        clickFor(cert, R.id.tv_submit, "请上传营业执照照片")
        Ui.click(cert, R.id.iv_cert_one)
        // On this device the camera option only shows a toast and takes no picture.
        dialogClick(R.id.tv_photo)
        assertEquals("系统摄像头被禁用", Ui.toast()) // no camera on this device
        // Photos are picked one by one. After each upload, submit names the next missing photo,
        // and after the third it succeeds.
        listOf(R.id.iv_cert_one to "请上传税务登记证照片", R.id.iv_cert_two to "请上传组织机构代码证照片",
                R.id.iv_cert_three to "申请提交成功，我们将在1-2个工作日之内完成你的申请审核").forEach { (photo, next) ->
            ShadowToast.reset()
            Ui.click(cert, photo)
            dialogClick(R.id.tv_picture)
            pick(cert)
            Ui.waitUntil("uploaded") { Ui.toast() == "上传成功" }
            clickFor(cert, R.id.tv_submit, next)
        }
        val auth = backend.member("lanvolor01")["auth"].asJsonObject
        assertEquals("05", auth["member"].asJsonObject["modifyStatus"].asString)
        // Certificates are compared as certType:certNum, sorted: 51 to 53 carry the three typed
        // numbers and 54 has an empty number.
        assertEquals(listOf("51:YY001", "52:SW002", "53:ZZ003", "54:"), auth["certs"].asJsonArray.map { it.asJsonObject }
                .map { it["certType"].asString + ":" + it["certNum"].asString }.sorted())
    }

    /** J38: photos picked for a certificate and for other material, then the screen closed before the uploads answer: the answers are let go. */
    @Test
    fun j38UploadsAnsweredAfterTheScreenClosedAreLetGo() {
        Ui.login()
        while (Ui.nextStarted() != null) Unit
        Ui.click(Ui.launch(EnterpriseManagerActivity::class.java), R.id.rl_identification)
        // Built with Robolectric.buildActivity from the started intent, so the test holds the
        // controller and can pause, stop and destroy the screen itself.
        val screen = Robolectric.buildActivity(CertificationActivity::class.java, started()).setup()
        val cert = screen.get()
        Ui.waitUntil("approved") { text(cert, R.id.tv_info) == "认证审核通过" }
        Ui.click(cert, R.id.tv_right)
        clickText(cert.findViewById(R.id.tab_layout), "三证分离")
        val errors = ArrayList<Throwable>()
        // Errors sent to RxJava's global handler are collected. A late answer to the destroyed
        // screen that surfaced as an error there would be caught here.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        try {
            synchronized(backend) { // the backend answers once the screen is closed
                // One certificate photo and one other material (rl_number2) are picked, so two
                // uploads are sent before the screen goes away.
                for (photo in listOf(R.id.iv_cert_one, R.id.rl_number2)) {
                    Ui.click(cert, photo)
                    dialogClick(R.id.tv_picture)
                    pick(cert)
                }
                screen.pause().stop().destroy()
            }
            // Once the lock is released the pending answers come back; settle lets them be
            // delivered to the destroyed screen.
            Ui.settle()
        } finally {
            // Reset in finally so that the collecting handler does not carry over into later
            // tests, even if a step throws.
            RxJavaPlugins.reset()
        }
        // Both uploads reached the server, yet none of their late answers raised an error.
        assertEquals(2, backend.requests.count { it.path == "/basic/member/uploadFiles" })
        assertEquals(listOf<Throwable>(), errors)
    }

    @Test
    fun j39SelectReturnsTheTappedValue() {
        // Launched directly with a title and a two-item list; the screen lists the title, then the
        // items.
        val select = Ui.launch(SelectActivity::class.java, Intent().putExtra("title", "行业")
                .putStringArrayListExtra("dataList", arrayListOf("钢铁", "化工")))
        assertEquals(listOf("行业", "钢铁", "化工"), Ui.screen(select))
        // Tapping row 1 must return RESULT_OK, with result set to its text and position set to 1,
        // and then finish.
        select.findViewById<ListView>(R.id.lv_select).run { performItemClick(getChildAt(1), 1, 0) }
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        assertEquals("化工", shadowOf(select).resultIntent.getStringExtra("result"))
        assertEquals(1, shadowOf(select).resultIntent.getIntExtra("position", -1))
        assertTrue(select.isFinishing)
    }

    @Test
    fun j40AddressesAreAddedEditedMadeDefaultAndDeleted() {
        val list = open(R.id.rl_address, AddressManagerActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits, laying out again on each try, until the text is on screen, then returns the first
        // RecyclerView child whose texts contain it.
        fun row(name: String): View {
            Ui.waitUntil("row $name") { layout(list); Ui.screen(list).contains(name) }
            return (0 until rv.childCount).map { rv.getChildAt(it) }.first { Ui.texts(it).contains(name) }
        }
        row("赵磊")
        Ui.click(list, R.id.tv_right)
        val addIntent = started()
        // The add screen is launched with the very intent the list started, so its result can be
        // returned through it later.
        val add = Ui.launch(AddAddressActivity::class.java, addIntent)
        assertEquals("添加收货地址", text(add, R.id.tv_title))
        // Checks run in this order: contact, phone present, phone format, area, detail address.
        clickFor(add, R.id.tv_right, "联系人不能为空")
        Ui.type(add, R.id.et_name, "钱伟")
        clickFor(add, R.id.tv_right, "联系电话不能为空")
        // A 7-digit number fails the mobile format check; 13700000099 then passes.
        Ui.type(add, R.id.et_phone, "5551234")
        clickFor(add, R.id.tv_right, "请输入正确的手机号码")
        Ui.type(add, R.id.et_phone, "13700000099")
        clickFor(add, R.id.tv_right, "所在地区不能为空")
        Ui.click(add, R.id.tv_area)
        // Area item 2 gives the province, city and district stored below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        clickFor(add, R.id.tv_right, "详细地址不能为空")
        Ui.type(add, R.id.et_address, "体育西路1号")
        clickFor(add, R.id.tv_right, "保存成功")
        val saved = addresses().first { it["contactName"].asString == "钱伟" }
        // A new address is not the default: defaultFlag is 0.
        assertEquals(listOf("广东省", "广州市", "天河区", "0"), listOf("province", "city", "area", "defaultFlag").map { saved[it].asString })
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_CANCELED, null)
        // edit
        assertTrue(row("钱伟").findViewById<View>(R.id.iv_edit).performClick())
        val editIntent = started()
        val edit = Ui.launch(AddAddressActivity::class.java, editIntent)
        Ui.waitUntil("loaded") { text(edit, R.id.et_name) == "钱伟" }
        assertEquals("编辑收货地址", text(edit, R.id.tv_title))
        Ui.type(edit, R.id.et_address, "体育西路2号")
        clickFor(edit, R.id.tv_right, "保存成功")
        // saved was looked up before the edit, so this expects the backend to update that stored
        // object in place.
        assertEquals("体育西路2号", saved["address"].asString)
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_CANCELED, null)
        // The list row shows area and street joined into one text.
        row("广东省广州市天河区体育西路2号")
        // view: locked until 编辑
        assertTrue(row("钱伟").findViewById<View>(R.id.ll_details).performClick())
        val view = Ui.launch(AddAddressActivity::class.java, started())
        Ui.waitUntil("detail") { text(view, R.id.et_address) == "体育西路2号" }
        // Opened from the details area, the screen is read-only until tv_right unlocks the fields.
        assertFalse(view.findViewById<EditText>(R.id.et_name).isEnabled)
        Ui.click(view, R.id.tv_right)
        assertTrue(view.findViewById<EditText>(R.id.et_name).isEnabled)
        // default
        ShadowToast.reset()
        assertTrue(row("钱伟").findViewById<View>(R.id.iv_default).performClick())
        Ui.waitUntil("set default") { Ui.toast() == "设置成功" }
        // After setting the default, exactly one stored address has defaultFlag 1, the new one.
        assertEquals(listOf(saved), addresses().filter { it["defaultFlag"].asString == "1" })
        // The default address moves to the top. Tapping its default marker again only reports that
        // it already is the default.
        Ui.waitUntil("default first") { layout(list); Ui.texts(rv.getChildAt(0)).contains("钱伟") }
        assertTrue(rv.getChildAt(0).findViewById<View>(R.id.iv_default).performClick())
        assertEquals("已经为默认地址", Ui.toast())
        // delete asks first
        assertTrue(row("钱伟").findViewById<View>(R.id.iv_delete).performClick())
        val ask = ShadowDialog.getLatestDialog()
        assertEquals("是否确认删除?", ask.findViewById<TextView>(R.id.tv_dialog_message).text.toString())
        // The cancel button closes the confirm dialog and keeps the record.
        dialogClick(R.id.tv_dialog_negative)
        assertFalse(ask.isShowing)
        assertTrue(addresses().contains(saved))
        assertTrue(row("钱伟").findViewById<View>(R.id.iv_delete).performClick())
        ShadowToast.reset()
        // Only the positive button deletes; the row then leaves the list.
        dialogClick(R.id.tv_dialog_positive)
        Ui.waitUntil("deleted") { Ui.toast() == "删除成功" }
        assertFalse(addresses().contains(saved))
        Ui.waitUntil("row gone") { layout(list); !Ui.screen(list).contains("钱伟") }
    }

    @Test
    fun j40AddressListLoadsTheNextPage() {
        val seed = backend.addresses[1]
        // Adds eleven copies of the second stored address, with new ids and names, so the list
        // holds more than one page: 10 rows at first and 13 once scrolling to row 9 loads the next
        // page.
        for (k in 1..11) backend.addresses.add(seed.deepCopy().apply { addProperty("deliveryId", "DX$k"); addProperty("contactName", "联系人$k") })
        val list = open(R.id.rl_address, AddressManagerActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.recycler_view)
        Ui.waitUntil("page 1") { rv.adapter!!.itemCount == 10 }
        rv.scrollToPosition(9)
        Ui.waitUntil("page 2") { layout(list); rv.adapter!!.itemCount == 13 }
    }

    @Test
    fun j41InvoiceTitlesAreAddedEditedAndDeleted() {
        val list = open(R.id.rl_bill, BillManagerActivity::class.java)
        val lv = list.findViewById<ListView>(R.id.listView)
        fun row(head: String): View {
            // The same lookup as in the address test, over ListView children.
            Ui.waitUntil("row $head") { layout(list); Ui.screen(list).contains(head) }
            return (0 until lv.childCount).map { lv.getChildAt(it) }.first { Ui.texts(it).contains(head) }
        }
        row("杭州示例贸易有限公司")
        // Each invoice row shows its tax number behind a label.
        assertTrue(Ui.screen(list).contains("税号：91330100MA0000001X"))
        Ui.click(list, R.id.tv_right)
        val addIntent = started()
        val add = Ui.launch(BillDetailsActivity::class.java, addIntent)
        // field submits once to get the empty toast, may type a bad value and expect its toast,
        // then types the good value. The fields are walked in the order the screen validates them.
        fun field(id: Int, empty: String, ok: String, bad: String? = null, badToast: String = "") {
            clickFor(add, R.id.tv_right, empty)
            if (bad != null) Ui.type(add, id, bad).also { clickFor(add, R.id.tv_right, badToast) }
            Ui.type(add, id, ok)
        }
        field(R.id.et_top, "抬头不能为空！", "宁波示例有限公司", "a*", "发票抬头只能输入4-120位中文字符、数字、括号")
        // "91-33" fails because of the hyphen, as the letters-or-digits rule in the toast says.
        field(R.id.et_number, "税号不能为空！", "9133ABC", "91-33", "税号只能输入1-20位字母或数字")
        // The address field has only the empty check.
        field(R.id.et_address, "地址不能为空！", "宁波市海曙区1号")
        field(R.id.et_bank, "开户行不能为空！", "示例银行宁波分行", "bank", "开户行只能输入4-120位中文字符、数字、括号")
        // "62x" fails the digits-only rule.
        field(R.id.et_bank_number, "开户行账号不能为空！", "6222000000009999", "62x", "开户行账号只能输入1-25位数字")
        // et_contract has no empty check here; its value is stored as mailTo.
        Ui.type(add, R.id.et_contract, "周杰")
        clickFor(add, R.id.tv_right, "保存成功")
        val inv = backend.invoices.first { it["invoiceHead"].asString == "宁波示例有限公司" }
        assertEquals(listOf("M1001", "9133ABC", "周杰"), listOf("memberId", "invoiceTaxpayerNo", "mailTo").map { inv[it].asString })
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_CANCELED, null)
        // edit
        assertTrue(row("宁波示例有限公司").findViewById<View>(R.id.ll_item).performClick())
        val edit = Ui.launch(BillDetailsActivity::class.java, started())
        assertEquals("9133ABC", text(edit, R.id.et_number))
        Ui.type(edit, R.id.et_bank, "示例银行宁波江北支行")
        // Editing shows the stored tax number. A changed bank is written into inv, the object
        // found before the edit.
        clickFor(edit, R.id.tv_right, "编辑成功")
        assertEquals("示例银行宁波江北支行", inv["invoiceBank"].asString)
        // delete
        ShadowToast.reset()
        // Unlike addresses, deleting an invoice title shows no confirm dialog.
        assertTrue(row("宁波示例有限公司").findViewById<View>(R.id.ll_delete).performClick())
        Ui.waitUntil("deleted") { Ui.toast() == "删除成功" }
        assertFalse(backend.invoices.contains(inv))
        Ui.waitUntil("row gone") { layout(list); !Ui.screen(list).contains("宁波示例有限公司") }
    }
}
