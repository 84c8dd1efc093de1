/*
 * Binds AddressEntity items to item_address rows, filling in the contact name, phone, the joined
 * full address and a default-flag icon. It registers child clicks for edit, delete, the default
 * icon and the details area, so the hosting list receives those taps.
 */
package com.lanvolor.wuka.module.mine.adapter

import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.mine.entity.AddressEntity
import com.chad.library.adapter.base.BaseViewHolder
import com.charm.aspectmvp.QuickRecyAdapter

class AddressManagerAdapter(list: MutableList<AddressEntity>?) : QuickRecyAdapter<AddressEntity>(list) {
    override fun convert(helper: BaseViewHolder?, item: AddressEntity?) {
        var defaultFlag=item?.defaultFlag
        // Province, city, area and address are concatenated with no separator between them.
        helper!!.setText(R.id.tv_name,item?.contactName)
                ?.setText(R.id.tv_phone,item?.contactTel)
                ?.setText(R.id.tv_address,item?.province.toString()+item?.city.toString()+item?.area.toString()+item?.address.toString())
                ?.setImageResource(R.id.iv_default,getDefault(defaultFlag!!))?.addOnClickListener(R.id.iv_edit)
                ?.addOnClickListener(R.id.iv_delete)?.addOnClickListener(R.id.iv_default)?.addOnClickListener(R.id.ll_details)

    }

    /**
     * Only the exact string "0" shows the unchecked icon. Any other value shows the default check.
     */
    private fun getDefault(defaultFlag:String):Int{
     return  if(defaultFlag.equals("0")) R.mipmap.icon_no_check else R.mipmap.icon_default_check
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_address
    }
}
