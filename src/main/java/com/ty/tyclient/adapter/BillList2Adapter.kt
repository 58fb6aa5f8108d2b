/*
 * Renders one cost item in the list nested by BillList1Adapter: its date, amount, classification,
 * a tick image and a coloured status text. The tick follows the item's select flag, which
 * BillList1Adapter flips on tap.
 */
package com.ty.tyclient.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ty.tyclient.R
import com.ty.tyclient.bean.CostDetailItem

class BillList2Adapter(context: Context, datas: List<CostDetailItem>?) : BaseQuickAdapter<CostDetailItem, BaseViewHolder>(R.layout.item_bill_item) {
    /**
     *设置子控件默认选中数据
     */
    override fun convert(holder: BaseViewHolder, item: CostDetailItem) {
        holder.setText(R.id.tv_bill_item_datetime,item.prepaidDate)
        // The amount is shown through toString, with no currency sign.
        holder.setText(R.id.tv_bill_item_price,item.prepaidAmount.toString())
        holder.setText(R.id.tv_bill_item_type,item.classification)
        if (item.select){
            holder.setImageResource(R.id.rb_bill_item_type,R.drawable.is_self_true)
        }else{
            holder.setImageResource(R.id.rb_bill_item_type,R.drawable.is_self_false)
        }
        // Status 0 splits into overdue or not through isOverDue; status 1 means paid. Other
        // status values set no status text or colour.
        if (item.status == 0){
            if (item.isOverDue == 0){
                // Not overdue and paid use the 777777 colour, while overdue uses FA5454.
                holder.setTextColor(R.id.tv_bill_item_status, mContext!!.resources.getColor(R.color.tv_color_777777))
                holder.setText(R.id.tv_bill_item_status,"未逾期")
            }else{
                holder.setTextColor(R.id.tv_bill_item_status, mContext!!.resources.getColor(R.color.color_FA5454))
                holder.setText(R.id.tv_bill_item_status,"已逾期")
            }
        }else if (item.status == 1){
            holder.setTextColor(R.id.tv_bill_item_status, mContext!!.resources.getColor(R.color.tv_color_777777))
            holder.setText(R.id.tv_bill_item_status,"已支付")
            // This runs after the select branch above, so a paid item shows the ticked image
            // whatever its select flag holds.
            holder.setImageResource(R.id.rb_bill_item_type,R.drawable.is_self_true)
        }
    }

}
