/*
 * Binds each RepairListBeanRow into an item_repair row: text fields are copied from the row, three
 * buttons are registered as child click targets, and a nested three-column grid lists the row's
 * pictures. A new picture adapter is built on every bind, so a recycled row only shows the current
 * row's images.
 */
package com.ty.tyclient.adapter

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ty.tyclient.R
import com.ty.tyclient.bean.RepairListBeanRow

class RepairListAdapter(context: Context,datas:MutableList<RepairListBeanRow>):BaseQuickAdapter<RepairListBeanRow,BaseViewHolder>(R.layout.item_repair){

    override fun convert(holder: BaseViewHolder, item: RepairListBeanRow) {
        // The title counts from one: adapter position 0 shows "报修 1", position 4 shows "报修 5".
        holder.setText(R.id.item_repair_name, "报修 " + (holder.adapterPosition + 1))
        holder.setText(R.id.tv_repair_address,item.houseAddress)
        holder.setText(R.id.tv_repair_content,item.repairContent)
        holder.setText(R.id.tv_repair_time,item.createTime)
        holder.setText(R.id.tv_repair_detail,item.evaluationContent)
        holder.setText(R.id.tv_repair_phone,item.memberPhoneNo)
        // These ids send taps to the adapter's child click listener, so the host tells update,
        // delete and call apart by view id.
        holder.addOnClickListener(R.id.item_repair_update)
        holder.addOnClickListener(R.id.item_repair_delete)
        holder.addOnClickListener(R.id.item_repair_call1)
        val recyclerView = holder.getView<RecyclerView>(R.id.item_repair_mRecyclerView)
        val repairItemImgAdapter = RepairItemImgAdapter(mContext, mData[holder.adapterPosition].pictureList)
        // With 3 columns, 7 pictures fill three grid rows: 3, 3 and 1.
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = repairItemImgAdapter
        repairItemImgAdapter.setNewData(mData[holder.adapterPosition].pictureList)
        repairItemImgAdapter.setOnItemClickListener { adapter, view, position ->

        }
    }

}
