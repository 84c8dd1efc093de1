/*
 * Displays one message's title and content taken from the launching intent. If the message was
 * unread, it asks ReadedMsgPresenter to mark it read by its mailId. The presenter is created
 * through the CreatePresenter annotation and reached as mvpPresenter; returnDataSuccess is the
 * view callback it can call, and it does nothing here. Leaving by the back icon posts a
 * MessageDetailEvent with refresh set, so listening screens can reload.
 */
package com.lanvolor.wuka.module.mine.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.mine.event.MessageDetailEvent
import com.lanvolor.wuka.module.mine.presenter.ReadedMsgPresenter
import com.lanvolor.wuka.module.mine.view.ReadedMsgView
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpAppCompatActivity
import org.greenrobot.eventbus.EventBus

@CreatePresenter(ReadedMsgPresenter::class)
class MessageDetailActivity : AbstractMvpAppCompatActivity<ReadedMsgView,ReadedMsgPresenter>(),ReadedMsgView {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail)

        init()
        initListener()
    }

    /**
     * Only the back icon posts the refresh event before finishing.
     */
    private fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener({
            val event = MessageDetailEvent()
            event.isRefresh = true
            EventBus.getDefault().post(event)
            finish()
        })
    }

    /**
     * Stays empty unless init reads it for an unread message.
     */
    private var mailId = ""
    private fun init() {
        val title = intent.getStringExtra("title")
        val content = intent.getStringExtra("content")
        val unReaded = intent.getBooleanExtra("unRead", false)
        // A missing or empty extra leaves the layout's own text in place.
        if (title != null){
            if (!TextUtils.isEmpty(title)){
                findViewById<TextView>(R.id.tv_title).setText(title)
            }
        }
        if (content != null){
            if (!TextUtils.isEmpty(content)){
                findViewById<TextView>(R.id.tv_content).setText(content)
            }
        }
        if (unReaded){
            // A caller that passes unRead as true must also pass mailId, because the !! throws
            // when that extra is absent.
            mailId = intent.getStringExtra("mailId")!!
            mvpPresenter.mailRead(this,mailId)
        }
    }

    override fun returnDataSuccess() {

    }

}
