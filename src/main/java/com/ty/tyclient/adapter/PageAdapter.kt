/*
 * Renders each housing listing: a rent-type title and price, area, floor, an optional short-rent
 * label, the nearest subway station and a cover picture loaded with Glide. Taps on ll_item reach
 * the host as child clicks.
 */
package com.ty.tyclient.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ty.tyclient.R
import com.ty.tyclient.bean.PageBean

class PageAdapter(context: Context, datas: List<PageBean.BodyBean.RowsBean>?) : BaseQuickAdapter<PageBean.BodyBean.RowsBean, BaseViewHolder>(R.layout.item_housing) {
    override fun convert(holder: BaseViewHolder, item: PageBean.BodyBean.RowsBean) {
        holder.setText(R.id.tv_titleName,item.appBuildingName)
        // Type 1 is whole rent and shows selfRentPrice, and type 2 is shared rent and shows
        // flatRentPrice; type 2 with building name A is titled 合租·A. Any other type blanks both
        // title and price.
        if (item.type ==1){
            holder.setText(R.id.tv_titleName,"整租·"+item.appBuildingName)
            holder.setText(R.id.tv_selfRentPrice,"¥ "+item.selfRentPrice.toString())
        }else if (item.type ==2){
            holder.setText(R.id.tv_titleName,"合租·"+item.appBuildingName)
            holder.setText(R.id.tv_selfRentPrice,"¥ "+item.flatRentPrice.toString())
        }else{
            holder.setText(R.id.tv_titleName,"")
            holder.setText(R.id.tv_selfRentPrice,"")
        }
        holder.setText(R.id.tv_area,item.area.toString()+"m²")
        holder.setText(R.id.tv_flower,item.flower.toString()+"层")
        // Visibility is set in both branches, so recycled rows drop a stale label.
        if (item.isShortRent==1){
            holder.getView<TextView>(R.id.tv_label_1).visibility = View.VISIBLE
            holder.setText(R.id.tv_label_1,"可短租")
        }else{
            holder.getView<TextView>(R.id.tv_label_1).visibility = View.GONE
        }
        // Only the first subway entry is shown, as a walk in metres to that station.
        if (item.subwayList!=null&&item.subwayList.size>0){
            holder.setText(R.id.tv_station,"小区距"+item.subwayList.get(0).stationName+"站步行约"+item.subwayList.get(0).stationDistance+"米")
        }else{
            holder.setText(R.id.tv_station,"")
        }
        if (item.firstPictureVOS!=null){
            Glide.with(mContext).load(item.firstPictureVOS.url).into(holder.getView<ImageView>(R.id.img))
        }else{
            holder.getView<ImageView>(R.id.img).setImageResource(R.drawable.picture_icon_placeholder)
        }
        holder.addOnClickListener(R.id.ll_item)
    }
}
