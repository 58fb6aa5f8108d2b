/*
 * Binds each bill group to a row of the item_un_paid_room layout, setting only its address as the
 * room_name text.
 */
package com.ty.tyclient.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ty.tyclient.R
import com.ty.tyclient.bean.BillListBeanBody

class BillListRoomAdapter(context: Context, datas: List<BillListBeanBody>?) : BaseQuickAdapter<BillListBeanBody, BaseViewHolder>(R.layout.item_un_paid_room) {
    override fun convert(holder: BaseViewHolder, item: BillListBeanBody) {
        holder.setText(R.id.room_name, item.address)
    }

}
