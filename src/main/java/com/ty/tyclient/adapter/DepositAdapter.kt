/*
 * Shows each deposit with its room type and address, its amount, a tick image driven by select,
 * and three status badges. Each badge reads one status field: payStatus styles the payment badge,
 * deductStatus the default badge and breakContractStatus the deduction badge. Each status sets a
 * badge's background and text colour together.
 */
package com.ty.tyclient.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ty.tyclient.R
import com.ty.tyclient.bean.DepositListBeanRow
import com.ty.tyclient.util.TypeUtils

class DepositAdapter(context: Context, datas: List<DepositListBeanRow>?) : BaseQuickAdapter<DepositListBeanRow, BaseViewHolder>(R.layout.item_deposit) {
    /**
     *各状态为0时显示红色文字，否则显示灰色
     */
    override fun convert(holder: BaseViewHolder, item: DepositListBeanRow) {
        // The text from TypeUtils.roomTypeToString is joined to the address with a middle dot.
        holder.setText(R.id.tv_item_deposit_name, TypeUtils.roomTypeToString(item.roomType) +"·"+ item.houseAddress + "")
        // The amount is prefixed with a full-width yen sign.
        holder.setText(R.id.tv_item_deposit_price, "￥" + item.amount + "")
        if (item.select) {
            holder.setImageResource(R.id.tv_item_deposit_isSelect, R.drawable.is_self_true)
        } else {
            holder.setImageResource(R.id.tv_item_deposit_isSelect, R.drawable.is_self_false)
        }
        // Both branches set background and colour, so a recycled row never keeps an earlier
        // deposit's style. For example, payStatus 0 gives the f2f2f2 background with FA5454 text,
        // and any other value gives the d6d6d6 background with the line colour.
        if (item.payStatus == 0){
            holder.setBackgroundRes(R.id.tv_item_deposit_payment,R.drawable.btn_bg_f2f2f2)
            holder.setTextColor(R.id.tv_item_deposit_payment,mContext!!.resources.getColor(R.color.color_FA5454))
        }else{
            holder.setBackgroundRes(R.id.tv_item_deposit_payment,R.drawable.btn_bg_d6d6d6)
            holder.setTextColor(R.id.tv_item_deposit_payment,mContext!!.resources.getColor(R.color.line))
        }
        if (item.deductStatus == 0){
            holder.setBackgroundRes(R.id.tv_item_deposit_default,R.drawable.btn_bg_f2f2f2)
            holder.setTextColor(R.id.tv_item_deposit_default,mContext!!.resources.getColor(R.color.color_FA5454))
        }else{
            holder.setBackgroundRes(R.id.tv_item_deposit_default,R.drawable.btn_bg_d6d6d6)
            holder.setTextColor(R.id.tv_item_deposit_default,mContext!!.resources.getColor(R.color.line))
        }
        if (item.breakContractStatus == 0){
            holder.setBackgroundRes(R.id.tv_item_deposit_deduction,R.drawable.btn_bg_f2f2f2)
            holder.setTextColor(R.id.tv_item_deposit_deduction,mContext!!.resources.getColor(R.color.color_FA5454))
        }else{
            holder.setBackgroundRes(R.id.tv_item_deposit_deduction,R.drawable.btn_bg_d6d6d6)
            holder.setTextColor(R.id.tv_item_deposit_deduction,mContext!!.resources.getColor(R.color.line))
        }
    }
}
