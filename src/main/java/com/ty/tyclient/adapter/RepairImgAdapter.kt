package com.ty.tyclient.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ty.tyclient.R
import com.ty.tyclient.bean.RepairImgBean

class RepairImgAdapter(context: Context?, data: List<RepairImgBean>?) :
    BaseMultiItemQuickAdapter<RepairImgBean, BaseViewHolder>(data) {
    /**
     * The layout is chosen by RepairImgBean's item type: IMG is an uploaded picture with a close
     * button, ADD_IMG is the add tile.
     */
    init {
        //设置不同布局
        addItemType(RepairImgBean.IMG, R.layout.item_repair_img)
        addItemType(RepairImgBean.ADD_IMG, R.layout.item_repair_add_img)

    }

    override fun convert(helper: BaseViewHolder, item: RepairImgBean) {
        // Close and add taps both go through the child click listener, so the caller tells them
        // apart by view id.
        when (helper.itemViewType) {
            RepairImgBean.IMG -> {
                Glide.with(mContext).load(item.content).into(helper.getView<ImageView>(R.id.img))
                helper.addOnClickListener(R.id.img_upload_close)
            }
            RepairImgBean.ADD_IMG -> {
                helper.addOnClickListener(R.id.layout_item_add)
            }

        }
    }
}
