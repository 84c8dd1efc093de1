/*
 * Routed account management screen that sets its title, closes on back, and sends the preference
 * and safety rows on to other routed screens through ARouter.
 */
package com.lanvolor.wuka.module.mine.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R

/**
 * 账户管理
 */
@Route(path = "/account/activity")
class AccountManagerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_account)
        init()

    }
    /**
     * Must run after setContentView in onCreate, because every findViewById here looks up views in
     * activity_manage_account.
     */
    private fun init() {
        val tvTitle: TextView
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = "账户管理"
        val ivBack: ImageView = findViewById(R.id.iv_back)
        ivBack.setOnClickListener {
            finish()
        }
        val rlPreference: RelativeLayout = findViewById(R.id.rl_preference)
        // Navigation relies only on route path strings, so the target screens must be registered
        // under these exact paths.
        rlPreference.setOnClickListener {
            //偏好设置
          ARouter.getInstance().build("/setting/preference").navigation()
        }
        val rlSafety: RelativeLayout = findViewById(R.id.rl_safe)
        rlSafety.setOnClickListener {
            //安全设置
            ARouter.getInstance().build("/account/safety").navigation()
        }
    }
}
