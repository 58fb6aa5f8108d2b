/*
 * Titles each contract row by its contractType, followed by a one-based row number, and passes
 * taps on the row to the host.
 */
package com.ty.tyclient.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ty.tyclient.R

class ContractListAdapter(context: Context, datas: List<com.ty.tyclient.bean.ElectronicListBean.BodyBean.RowsBean>?) : BaseQuickAdapter<com.ty.tyclient.bean.ElectronicListBean.BodyBean.RowsBean, BaseViewHolder>(R.layout.item_contract) {
    override fun convert(holder: BaseViewHolder, item: com.ty.tyclient.bean.ElectronicListBean.BodyBean.RowsBean) {
        // layoutPosition starts at zero, so the first row shows 1; a type 1 contract there reads
        // 租赁合同1.
        val num: Int = holder.layoutPosition + 1;
        when (item.contractType) {
            0 -> holder.setText(R.id.rv_contract_title, "代理合同$num")
            1 -> holder.setText(R.id.rv_contract_title, "租赁合同$num")
            2 -> holder.setText(R.id.rv_contract_title, "公寓合同$num")
            3 -> holder.setText(R.id.rv_contract_title, "居间合同$num")
        }
        // Registering rl_item as a child view sends its taps to the host's item-child click
        // listener.
        holder.addOnClickListener(R.id.rl_item)
    }
}
