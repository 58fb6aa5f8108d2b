/*
 * Loads each image string with Glide into item_repair_img and registers that same view for child
 * clicks, so the hosting screen receives taps on the picture.
 */
package com.ty.tyclient.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ty.tyclient.R

class RepairItemImgAdapter(context: Context, datas: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_repair_item_img) {
    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(mContext).load(item).into(holder.getView<ImageView>(R.id.item_repair_img))
        holder.addOnClickListener(R.id.item_repair_img)
    }
}
