/*
 * Feeds BillItemEntity invoice entries to a swipeable list. generateView inflates item_bill_info
 * and stores a ViewHold in the view's tag, and fillValues reads that tag back to show the invoice
 * head and the tax number. Taps on the delete area or on the row are forwarded to the
 * BillDeleteView given to setListener. Before setListener is called, these taps do nothing.
 */
package com.lanvolor.wuka.module.mine.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.mine.entity.BillItemEntity
import com.lanvolor.wuka.module.mine.view.BillDeleteView
import com.daimajia.swipe.adapters.BaseSwipeAdapter

class BillSwipeAdapter(private val mContext: Context, private val list: List<BillItemEntity>) :
        BaseSwipeAdapter() {
    private var listener: BillDeleteView? = null

    fun setListener(listener: BillDeleteView) {
        this.listener = listener
    }

    override fun generateView(position: Int, parent: ViewGroup): View? {
        val view = View.inflate(mContext, R.layout.item_bill_info, null)
        view.tag = ViewHold(view)
        return view
    }

    override fun fillValues(position: Int, convertView: View) {
        // Depends on generateView having stored a ViewHold as the tag.
        val viewHold = convertView.getTag() as ViewHold
        viewHold.swipeLayout?.setSwipeEnabled(true)
        val billItem = list[position]
        viewHold.tvName?.text = billItem.invoiceHead
        viewHold.tvNumber?.text = "税号：" + billItem.invoiceTaxpayerNo
        // Both click handlers capture this position's entity. Delete passes the entity's id,
        // asserted non-null, together with the position.
        viewHold.llDelete?.setOnClickListener{
            listener?.onDelete(billItem.id!!, position)
        }
        viewHold.llItem?.setOnClickListener {
            listener?.onDetails(billItem)
        }
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): BillItemEntity {
        return list[position]
    }

    /**
     * The position doubles as the item id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        // Must be the id of the SwipeLayout inside item_bill_info, the same view ViewHold finds as
        // swipeLayout.
        return R.id.swipe
    }


}
