/*
 * Binds each complaint row to three texts: the house address, the complaint content after a
 * content label, and the reply after a reply label.
 */
package com.ty.tyclient.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ty.tyclient.R
import com.ty.tyclient.bean.ComplaintBeanRow

class ComplaintListAdapter(context: Context, datas: List<ComplaintBeanRow>) : BaseQuickAdapter<ComplaintBeanRow, BaseViewHolder>(R.layout.item_complaint) {
    override fun convert(holder: BaseViewHolder, item: ComplaintBeanRow) {
        // Appending an empty string turns the value into its string form before setText.
        holder.setText(R.id.rv_complaint_address, item.houseAddress + "")
        holder.setText(R.id.rv_complaint_content, "投诉内容：" +item.complaintContent)
        holder.setText(R.id.rv_complaint_reply, "投诉回复：" + item.complaintReply+"")
    }
}
