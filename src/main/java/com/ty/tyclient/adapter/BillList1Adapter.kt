/*
 * Shows one bill group per row: the group's address, the total of its cost items and a nested
 * vertical list of those items rendered by BillList2Adapter under a header. Tapping a nested item
 * flips that item's select flag in this adapter's data and redraws the nested list, so
 * BillList2Adapter draws the new tick image.
 */
package com.ty.tyclient.adapter

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ty.tyclient.R
import com.ty.tyclient.bean.BillListBeanBody
import com.ty.tyclient.bean.CostDetailItem

class BillList1Adapter(context: Context, datas: List<BillListBeanBody>?) : BaseQuickAdapter<BillListBeanBody, BaseViewHolder>(R.layout.item_bill) {
    override fun convert(holder: BaseViewHolder, item: BillListBeanBody) {
        var recyclerView: RecyclerView = holder.getView(R.id.rb_bill_item)
        holder.setText(R.id.tv_bill_item_name, item.address)

        // A new nested adapter and layout manager are built on every bind, fed from the row's
        // costDetailItemList looked up by adapter position.
        val adapter = BillList2Adapter(mContext, mData.get(holder.adapterPosition).costDetailItemList)
        var layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.setNewData(mData.get(holder.adapterPosition).costDetailItemList)

        var view: View =
            (mContext as Activity).layoutInflater.inflate(R.layout.item_bill_head, null)
        adapter.addHeaderView(view)
        // The listener closes over holder, so it looks up the bill through the holder's adapter
        // position at tap time, not at bind time.
        adapter.setOnItemClickListener { adapter, myView, position ->
            //选中控件
            mData.get(holder.adapterPosition).costDetailItemList.get(position).select =
                !mData.get(holder.adapterPosition).costDetailItemList.get(position).select
            adapter.notifyDataSetChanged()
        }

    //设置合计
        var sum : Double = 0.0;
        // Every item's prepaidAmount is added, selected or not; amounts 100.0 and 50.5 show
        // 合计：150.5, and an empty list shows 合计：0.0.
        for ( item in mData.get(holder.adapterPosition).costDetailItemList ){
            sum += item.prepaidAmount
        }
        holder.setText(R.id.tv_bill_item_num,"合计："+sum)
    }

}
