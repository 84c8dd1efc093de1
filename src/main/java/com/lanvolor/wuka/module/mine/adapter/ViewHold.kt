/*
 * Holds the views of one item_bill_info row. They are looked up once when BillSwipeAdapter creates
 * the row and kept in its tag for fillValues. An id missing from the layout leaves that field
 * null.
 */
package com.lanvolor.wuka.module.mine.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lanvolor.wuka.R
import com.daimajia.swipe.SwipeLayout

class ViewHold(contentView: View) {
    var tvName: TextView?
    var swipeLayout: SwipeLayout?
    var tvNumber: TextView?
    var llDelete: LinearLayout?
    var llItem: LinearLayout?

    init {
        tvName = contentView.findViewById(R.id.tv_name) as TextView?
        swipeLayout = contentView.findViewById(R.id.swipe) as SwipeLayout?
        tvNumber = contentView.findViewById(R.id.tv_number) as TextView?
        llDelete = contentView.findViewById(R.id.ll_delete) as LinearLayout?
        llItem = contentView.findViewById(R.id.ll_item) as LinearLayout?
    }
}
