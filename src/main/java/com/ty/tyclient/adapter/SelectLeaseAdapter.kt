/*
 * Shows each LeaseBeanBody as its address plus a checked or unchecked image chosen by its select
 * flag. The adapter only reads the flag, so a selection change must update the items and then
 * refresh the list.
 */
package com.ty.tyclient.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ty.tyclient.R
import com.ty.tyclient.bean.LeaseBeanBody

class SelectLeaseAdapter(context: Context,datas:MutableList<LeaseBeanBody>):BaseQuickAdapter<LeaseBeanBody,BaseViewHolder>(R.layout.item_select_lease) {

    override fun convert(holder: BaseViewHolder, item: LeaseBeanBody) {
        holder.setText(R.id.img_select_lease_address, item.address)
        // Every row sets its image, so a recycled view never keeps another row's selection.
        if (item.select) {
            holder.setImageResource(R.id.img_select_lease_select, R.drawable.is_self_true)
        } else {
            holder.setImageResource(R.id.img_select_lease_select, R.drawable.is_self_false)
        }
    }
}
