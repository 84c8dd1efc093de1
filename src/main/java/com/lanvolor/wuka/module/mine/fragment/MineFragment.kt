/*
 * Shows the signed-in member's profile, badges with order counts on four order rows, and entries
 * that open other screens, customer-service chat and logout. init registers with EventBus, binds
 * the badges and wires the click listeners. Each time the fragment becomes visible again,
 * onHiddenChanged refreshes the profile and asks MinePresenter for order counts, which come back
 * through returnNum. Logout runs from the confirm dialog to the presenter's exit call, and
 * logoutSuccess clears local state and posts LogoutEvent. init must run before returnNum or
 * logoutSuccess, because both dereference the badges with !!.
 */
package com.lanvolor.wuka.module.mine.fragment

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Login.event.LoginSuccessEvent
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.dialog.CustomDialog
import com.lanvolor.wuka.module.mine.entity.OrderStateEntity
import com.lanvolor.wuka.module.mine.event.LogoutEvent
import com.lanvolor.wuka.module.mine.event.UpadatteLogoEvent
import com.lanvolor.wuka.module.mine.presenter.MinePresenter
import com.lanvolor.wuka.module.mine.view.MineView
import com.bumptech.glide.Glide
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractFragment
import com.charm.widget.GlideCircleTransform
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.model.ContentFactory
import com.white.easysp.EasySP
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

@CreatePresenter(MinePresenter::class)
class MineFragment : AbstractFragment<MineView, MinePresenter>(), MineView {

    /**
     * These badges are null until init binds them to their order rows.
     */
    private var deliverBadge: Badge? = null
    private var receiveBadge: Badge? = null
    private var noPayBadge: Badge? = null
    private var finishBadge: Badge? = null

    override fun init() {
        EventBus.getDefault().register(this)
        // Each badge attaches to a row found in the fragment's root view, so the layout must
        // already be inflated when init runs.
        noPayBadge = QBadgeView(activity).bindTarget(view?.findViewById<View>(R.id.ll_no_pay));
        receiveBadge = QBadgeView(activity).bindTarget(view?.findViewById<View>(R.id.ll_receive));
        deliverBadge = QBadgeView(activity).bindTarget(view?.findViewById<View>(R.id.ll_deliver));
        finishBadge = QBadgeView(activity).bindTarget(view?.findViewById<View>(R.id.ll_finish));
        initListener()
    }

    /**
     * Fills the header from values Utils reads with the activity. Status "20" and "60" each set
     * their own tv_type label; any other status leaves the label's previous text unchanged.
     */
    private fun initData(){
        requireView().findViewById<TextView>(R.id.tv_company).setText(Utils.getMemberName(activity))
        if (Utils.getStatus(activity) == "20"){
            requireView().findViewById<TextView>(R.id.tv_type).setText("注册用户")
        }else if (Utils.getStatus(activity) =="60"){
            requireView().findViewById<TextView>(R.id.tv_type).setText("认证交易企业")
        }
        // The head URL is the image host followed by the member's stored image path. Glide shows
        // icon_head while loading and after a failed load, and crops the image to a circle.
        val headUrl = Utils.getImagHost() + Utils.getImagUrl(activity)
        Glide.with(this).load(headUrl)
                .error(R.mipmap.icon_head)
                .placeholder(R.mipmap.icon_head)
                .transform(GlideCircleTransform(activity!!)).into(view?.findViewById<ImageView>(
                R.id.iv_account_head))
    }

    /**
     * Every order row opens "/list/order" with orderType 1. The position argument maps ll_order to
     * 0, ll_no_pay to 1, ll_receive to 2 and ll_deliver to 3.
     */
    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_exit).setOnClickListener {
            exitAlert()
        }
        //消息中心
        requireView().findViewById<ImageView>(R.id.iv_info).setOnClickListener {
            ARouter.getInstance().build("/message/center").navigation()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_order).setOnClickListener {
            ARouter.getInstance().build("/list/order").withInt("orderType",1).withInt("position",0).navigation()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_no_pay).setOnClickListener {
            ARouter.getInstance().build("/list/order").withInt("orderType",1).withInt("position",1).navigation()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_deliver).setOnClickListener {
            ARouter.getInstance().build("/list/order").withInt("orderType",1).withInt("position",3).navigation()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_receive).setOnClickListener {
            ARouter.getInstance().build("/list/order").withInt("orderType",1).withInt("position",2).navigation()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_finish).setOnClickListener {
            // No position is passed here, so the order list uses its own default for the finished
            // row.
            ARouter.getInstance().build("/list/order").withInt("orderType",1).navigation()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_groups).setOnClickListener {  //团购订单
            // Group-buy orders share the order-list route but pass orderType 2.
            ARouter.getInstance().build("/list/order").withInt("orderType",2).navigation()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_shopping_car).setOnClickListener {  //购物车
            ARouter.getInstance().build("/shopping/car").navigation()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_bank).setOnClickListener {  //我的银行卡
            ARouter.getInstance().build("/bank/activity").navigation()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_enterprise).setOnClickListener {  //企业信息
            ARouter.getInstance().build("/enterprise/activity").navigation()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_account).setOnClickListener {  //账户设置
            ARouter.getInstance().build("/account/activity").navigation()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_service).setOnClickListener {  //联系客服
            // An empty or null nickname falls back to the member name, so the chat visitor always
            // gets the best name available.
            var  nickName = Utils.getNickName(activity)
            if(nickName.isNullOrEmpty()){
               nickName = Utils.getMemberName(activity)
            }
            val instance = ChatClient.getInstance()
            // If the chat client already has a login, the chat opens at once. If not, the login
            // runs on a new thread, and loginHuanXin opens the chat when the login succeeds.
            if(instance.isLoggedInBefore){
                val intent = IntentBuilder(activity)
                        .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER") .setShowUserNick(true)
                        .setTitleName("示例商城客服")
                        .setVisitorInfo(ContentFactory.createVisitorInfo(null).nickName(nickName))
                        .build()
                startActivity(intent)
            }else{
                Thread(Runnable {
                    loginHuanXin(nickName)
                }).start()
            }
        }
    }
 /**
  * nickName may still be null here and goes unchanged into the visitor info. Unlike the direct
  * path, the screen opened after login gets no title name.
  */
 private fun  loginHuanXin(nickName:String?){
     val instance = ChatClient.getInstance()
     // Logs in to the chat with the employee id as the user name. Progress is ignored; a failed
     // login shows its error and does not open a screen, nor does a login that ends after the user
     // left this screen.
     instance.login(Utils.getEmpId(activity), "YOUR_IM_PASSWORD", object : com.hyphenate.helpdesk.callback.Callback{
         override fun onSuccess() {
             // Fragment.startActivity throws when the fragment isn't attached, so this check must
             // come first.
             if (!isAdded) return
             val intent = IntentBuilder(activity)
                     .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER").setShowUserNick(true)
                     .setVisitorInfo(ContentFactory.createVisitorInfo(null).nickName(nickName))
                     .build()
//                    会话准备完成  启动会话页面
             startActivity(intent)
         }

         override fun onProgress(progress: Int, status: String) {

         }

         override fun onError(code: Int, error: String) {
             // The error callback may arrive off the main thread, so the toast is posted to the UI
             // thread. A null activity means the fragment is detached, and then nothing is shown.
             val hostActivity = activity ?: return
             hostActivity.runOnUiThread { Toast.makeText(hostActivity, error, Toast.LENGTH_SHORT).show() }
         }

     })
 }

    override fun logoutSuccess() {
        // Wipes the whole EasySP store, not just the login fields, so every value Utils reads from
        // it is gone until the next login.
        EasySP.init(activity).clear()
        // hide(false) removes each badge without animation.
        noPayBadge!!.hide(false)
        receiveBadge!!.hide(false)
        deliverBadge!!.hide(false)
        finishBadge!!.hide(false)
        Toast.makeText(activity, "退出登录成功", Toast.LENGTH_SHORT).show()
        val instance = ChatClient.getInstance()
        // The chat logout only runs when a chat login exists. Its callbacks are empty, so its
        // result does not affect the app logout.
        if(instance.isLoggedInBefore){
            ChatClient.getInstance().emojiconManager()
            ChatClient.getInstance().logout(false, object : Callback {
                override fun onSuccess() {

                }

                override fun onProgress(progress: Int, status: String?) {

                }

                override fun onError(code: Int, error: String?) {

                }
            })
        }
        // Posted last, so subscribers see the local state already cleared.
        EventBus.getDefault().post(LogoutEvent())
    }

    override fun returnNum(entity: OrderStateEntity) {
        // Badges map to order states: noPayBadge/ll_no_pay shows order20, receiveBadge/ll_receive
        // shows order35 plus order40, deliverBadge/ll_deliver shows order50, and finishBadge/ll_finish
        // shows order70.
        val order20Count = if (entity.order20.isNullOrEmpty()) 0 else entity.order20.toInt()
        // The styling is applied again on every call: a red background, a 17 by 3 dp offset and 8
        // dp text.
        noPayBadge!!.setBadgeBackgroundColor(ContextCompat.getColor(activity!!,R.color.red)).setGravityOffset(17f,3f,true).setBadgeTextSize(8f, true).setBadgeNumber(order20Count)
        val order35Count = if (entity.order35.isNullOrEmpty()) 0 else entity.order35.toInt()
        var order40Count = if (entity.order40.isNullOrEmpty()) 0 else entity.order40.toInt()
        // The receive badge sums two states; for example, order35 "2" and order40 "3" show 5.
        receiveBadge!!.setBadgeBackgroundColor(ContextCompat.getColor(activity!!,R.color.red)).setGravityOffset(17f,3f,true).setBadgeTextSize(8f, true).setBadgeNumber(order35Count+order40Count)
        val order50Count = if (entity.order50.isNullOrEmpty()) 0 else entity.order50.toInt()
        deliverBadge!!.setBadgeBackgroundColor(ContextCompat.getColor(activity!!,R.color.red)).setGravityOffset(17f,3f,true).setBadgeTextSize(8f, true).setBadgeNumber(order50Count)
        val order70Count = if (entity.order70.isNullOrEmpty()) 0 else entity.order70.toInt()
        finishBadge!!.setBadgeBackgroundColor(ContextCompat.getColor(activity!!,R.color.red)).setGravityOffset(17f,3f,true).setBadgeTextSize(8f, true).setBadgeNumber(order70Count)

    }

    /**
     * Android calls this only when show/hide toggles, not when the fragment is first added. So
     * this refresh runs when the fragment is shown again after being hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            initData()
            mvpPresenter?.getStateNum(Utils.getToken(activity))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in init. Leaving it out would let EventBus keep this
        // destroyed fragment and deliver events to it.
        EventBus.getDefault().unregister(this)
    }
    /**
     * No threadMode is given, so EventBus uses POSTING and runs this on the poster's thread
     * whatever the method is called. initData touches views, so these events must be posted from
     * the main thread.
     */
    @Subscribe
    fun onEventMainThread(event: LoginSuccessEvent){
        initData()
    }
    @Subscribe
    fun onEventThread(event:UpadatteLogoEvent){
        // The profile is reloaded only when the event asks for a refresh.
        if (event.isRefresh){
            initData()
        }
    }


    /**
     * Nothing is cleared here. The positive button only asks the presenter to log out with the
     * token and employee id, and the local cleanup is in logoutSuccess.
     */
    private fun exitAlert(){
        val builder = CustomDialog.Builder(activity)
        builder.setMessage("是否确认退出?")
        builder.setTitle("退出登录")
        builder.setPositiveButton(
                "确定"
        ) { dialog, which ->
            dialog.dismiss()
            mvpPresenter?.exit(Utils.getToken(activity),Utils.getEmpId(activity))
        }

        builder.setNegativeButton("取消",
                { dialog, which -> dialog.dismiss() })
        val alertDialog = builder.create()
        alertDialog.show()
    }
    /**
     * fragment_mine must contain every view id this fragment looks up, or
     * requireView().findViewById returns null and the typed calls fail.
     */
    override fun getLayoutId()= R.layout.fragment_mine
}
