/*
 * Shows the member-management menu. It sets its title, closes on the back icon, and turns each of
 * four rows into an ARouter navigation to the company info, certification, address and bill
 * manager routes.
 */
package com.lanvolor.wuka.module.mine.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R

/**
 * Opened by path through ARouter, the same mechanism this screen uses to open the screens behind
 * its rows.
 */
@Route(path = "/enterprise/activity")
class EnterpriseManagerActivity :AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enterprise_manage)

        init()
    }

    /**
     * Each row only builds a route and navigates to it; no extras are passed and no result is
     * awaited, so the target screens get no data from here.
     */
    private fun init(){
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.setText("会员管理")

        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener(View.OnClickListener { finish() })

        val rl_info = findViewById<RelativeLayout>(R.id.rl_info)
        rl_info.setOnClickListener(View.OnClickListener {
            ARouter.getInstance().build("/info/company").navigation()
        })

        val rl_identification = findViewById<RelativeLayout>(R.id.rl_identification)
        rl_identification.setOnClickListener(View.OnClickListener {
            ARouter.getInstance().build("/certification/activity").navigation()
        })

        val rl_address = findViewById<RelativeLayout>(R.id.rl_address)
        rl_address.setOnClickListener(View.OnClickListener {
            ARouter.getInstance().build("/address/activity").navigation()
        })

        val rl_bill = findViewById<RelativeLayout>(R.id.rl_bill)
        rl_bill.setOnClickListener(View.OnClickListener {
            ARouter.getInstance().build("/bill/manager/activity").navigation()
        })

    }
}
