/*
 * Shows strings one per item_string row and reports a tap on a row's text: convert sets the text
 * and registers it for child clicks, which setOnItemClickListener passes on with that row's
 * string.
 */
package com.ty.tyclient.adapter

import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ty.tyclient.R

import java.util.ArrayList

class TypeAdapter(context: Context, datas: ArrayList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_string) {

    init {
        setNewData(datas)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_item_string,item)
        // Without this registration, the child-click listener set in setOnItemClickListener never
        // fires for this text view.
        holder.addOnClickListener(R.id.tv_item_string)
    }

    /**
     * 点击某一项，回传该项的文字
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, data: String?)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        setOnItemChildClickListener { _, view, position ->
            listener.onItemClick(view, position, mData[position])
        }
    }
}
