/*
 * Shows the available and frozen amounts for bank type B001. onCreate builds the screen, wires the
 * back and detail rows, then asks the presenter for the account list, which comes back through
 * returnData. If the B001 entry's contract is "1", the presenter is asked for its balance, which
 * then arrives in returnBalance. Otherwise, or when the list request fails, both amounts are set
 * to 0.00.
 */
package com.lanvolor.wuka.module.mine.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.mine.entity.BalanceEntity
import com.lanvolor.wuka.module.mine.entity.MyFoundsEntity
import com.lanvolor.wuka.module.mine.presenter.MyBankPresenter
import com.lanvolor.wuka.module.mine.view.MyBankView
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpAppCompatActivity
import kotlinx.android.synthetic.main.activity_my_bank.*
import java.text.DecimalFormat

@CreatePresenter(MyBankPresenter::class)
@Route(path = "/bank/activity")
class MyBankActivity : AbstractMvpAppCompatActivity<MyBankView, MyBankPresenter>(), MyBankView {

    /**
     * Bank type code used three ways: to find the entry in the fetched list, to request its
     * balance, and as the bankType extra for the detail screen.
     */
    val BANKTYPE: String = "B001"
    /**
     * Contract value that marks an entry whose balance should be fetched.
     */
    val ONE: String = "1"
    override fun toastShow(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only the first entry is displayed, and an empty list leaves the current text as it is.
     */
    override fun returnBalance(balanceEntity: MutableList<BalanceEntity>) {
        if (balanceEntity.size > 0) {
            // The "0.00" pattern always prints two decimals, so 12.5 shows as 12.50 and 3 as 3.00.
            val df = DecimalFormat("0.00")
            tv_available_money.setText(df.format(balanceEntity.get(0).usablePrice))
            tv_freese_money.setText(df.format(balanceEntity.get(0).lockTotalPrice))
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bank)
        initData()
        initListener()
        // Starts the chain: the result arrives in returnData, which may in turn call getBalance.
        mvpPresenter.getNetBank(this)
    }

    private fun initListener() {
        iv_back.setOnClickListener({
            finish()
        })
        rl_detail.setOnClickListener {
            ARouter.getInstance().build("/bank/detail")
                    .withString("bankType", BANKTYPE)
                    .navigation()
        }
    }


    private fun initData() {
        tv_title.text = "我的网银"
    }

    override fun returnData(t: Xentity<MutableList<MyFoundsEntity>>) {
        if (t.success) {
            // Every entry whose bankType equals BANKTYPE is handled, so each match makes its own
            // balance request or zero reset.
            for (i in 0..t.data!!.size - 1) {
                if (BANKTYPE.equals(t.data!!.get(i).bankType)) {
                    if (ONE.equals(t.data!!.get(i).contract)) {
                        mvpPresenter.getBalance(this, BANKTYPE)
                    } else {
                        // The entry has no matching contract, so zeros are shown and no balance
                        // request is made.
                        tv_available_money.text = "0.00"
                        tv_freese_money.text = "0.00"
                    }
                }
            }
        } else {
            // The server message is shown only when it is non-empty, and the amounts are zeroed
            // either way.
            if (t.message != null && !TextUtils.isEmpty(t.message)) {
                Toast.makeText(this, t.message, Toast.LENGTH_SHORT).show()
            }
            tv_available_money.text = "0.00"
            tv_freese_money.text = "0.00"
        }

    }
}
