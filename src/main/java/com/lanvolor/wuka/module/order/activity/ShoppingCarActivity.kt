/*
 * Shows the user's shopping cart as a vertical list and keeps a running total of the selected
 * rows. onCreate builds the list view, then registers the handlers, then asks the presenter for
 * the cart. returnCarDatas either fills the adapter or inflates the empty-state stub. Row child
 * clicks and the select-all control both update the same three fields (count of checked rows,
 * their summed totalAmount and the checkAll flag), then refresh the select-all icon, the rows and
 * the total text. The pay button only checks that a row is checked before showing a dialog that
 * points to the web page.
 */
package com.lanvolor.wuka.module.order.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvolor.wuka.R
import com.lanvolor.wuka.base.QuickRecyAdapter
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.goods.entity.ShoppingListEntity
import com.lanvolor.wuka.module.order.adapter.ShoppingCarAdapter
import com.lanvolor.wuka.module.order.presenter.ShoppingCarPresenter
import com.lanvolor.wuka.module.order.view.ShoppingCarView
import com.lanvolor.wuka.utils.DialogUtils
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpAppCompatActivity

@CreatePresenter(ShoppingCarPresenter::class)
@Route(path = "/shopping/car")
class ShoppingCarActivity : AbstractMvpAppCompatActivity<ShoppingCarView, ShoppingCarPresenter>(), ShoppingCarView {

    /**
     * The child click handler reads a row from the adapter's data and from list at the same
     * position, so both must hold the same rows in the same order.
     */
    private var mAdapter: QuickRecyAdapter<ShoppingListEntity>? = null
    private var list = ArrayList<ShoppingListEntity>()
    /**
     * True when every row is checked. It decides whether a tap on tv_check selects all rows or
     * clears them.
     */
    private var checkAll = false
    /**
     * Number of checked rows, compared with list.size to choose the select-all icon.
     */
    private var count = 0
    /**
     * Sum of totalAmount over the checked rows. For example, checking rows of 30.0 and 20.0 gives
     * 50.0, and unchecking the first leaves 20.0.
     */
    private var total = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_car)
        init()
        // Must follow init, because the row listeners are attached through mAdapter, which is null
        // before init, so the listeners would be skipped.
        initListener()
        // The presenter's reply arrives through returnCarDatas.
        mvpPresenter?.queryShoppingCar(Utils.getToken(this))
    }

    private fun init() {
        findViewById<TextView>(R.id.tv_title).text = "购物车"
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        mAdapter = ShoppingCarAdapter(list)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
    }

    private fun initListener() {
        //返回
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        //支付
        findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            // Any checked row counts as a selection. With nothing checked, a toast asks the user
            // to pick goods.
            if(count >0 ){
                DialogUtils.showDialog(this,"请前往网页端支付完成交易")
            }else{
                Toast.makeText(this,"请选择商品",Toast.LENGTH_SHORT).show()
            }
        }
        //点击事件
        mAdapter?.setOnItemClickListener { adapter, view, position ->

        }
        mAdapter?.setOnItemChildClickListener { adapter, _, position ->
            val data = adapter.data[position] as ShoppingListEntity
            // Flips the row's state, then count and total move by that row's totalAmount in the
            // matching direction.
            data.isCheck = !data.isCheck!!
            if(data.isCheck == true){
                count ++
                total += list[position].totalAmount!!
            }else{
                count --
                total -= list[position].totalAmount!!
            }
            var drawable: Drawable? = null
            // When the last unchecked row is checked, count reaches list.size and the select-all
            // icon turns on. One uncheck drops count below list.size and clears checkAll again.
            if(count >= list.size){
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_check)
                checkAll = true
            }else{
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_no_check)
                checkAll = false
            }
            // Drawables passed to setCompoundDrawables need bounds, so the icon's minimum size is
            // used.
            drawable?.setBounds(0, 0, drawable!!.minimumWidth, drawable!!.minimumHeight)
            findViewById<TextView>(R.id.tv_check).setCompoundDrawables(drawable , null, null, null)
            // Redraws every row so each row's check mark matches its isCheck.
            mAdapter?.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_all_money).text = "合计：¥${Utils.formatNum(total.toString())}"
        }
        findViewById<TextView>(R.id.tv_check).setOnClickListener {
            // The total is rebuilt from zero on each tap. Selecting all gives exactly the sum of
            // every row, and clearing leaves 0.0.
            total = 0.0
            var drawable: Drawable? = null
            if(!checkAll){
                //需要全选
                checkAll = true
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_check)
                list.forEach {
                    it.isCheck = true
                    total += it.totalAmount!!
                }
                // Setting count to list.size keeps the row handler consistent, so the next single
                // uncheck drops below the size and turns select-all off.
                count = list.size
                //改变总价
            }else{
                //不需要全选
                checkAll = false
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_no_check)
                list.forEach {
                    it.isCheck = false
                }
                count = 0
            }
            drawable?.setBounds(0, 0, drawable!!.minimumWidth, drawable!!.minimumHeight)
            findViewById<TextView>(R.id.tv_check).setCompoundDrawables(drawable , null, null, null)
            mAdapter?.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_all_money).text = "合计：¥${Utils.formatNum(total.toString())}"
        }
    }

    override fun returnCarDatas(data: List<ShoppingListEntity>?) {
        // Non-empty data shows the main layout and appends the rows. Null or empty data inflates
        // the empty-state stub instead.
        if(data != null && data.isNotEmpty()){
            if(data.isEmpty()){
                val viewStub = findViewById<ViewStub>(R.id.vs_layout)
                val mLayoutView = viewStub.inflate()
                mLayoutView.visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.ll_layout).visibility = View.VISIBLE
                mAdapter?.addData(data)
            }
        }else{
            // A ViewStub can be inflated only once, so this branch relies on being reached a
            // single time per activity.
            val viewStub = findViewById<ViewStub>(R.id.vs_layout)
            val mLayoutView = viewStub.inflate()
            mLayoutView.visibility = View.VISIBLE
        }
    }
}
