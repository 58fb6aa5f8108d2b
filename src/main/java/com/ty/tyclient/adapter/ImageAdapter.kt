/*
 * Supplies the pages of a Banner carousel from a list of image URLs: onCreateHolder builds one
 * full-size ImageView per page, and onBindView has Glide load that page's URL into it, with a
 * placeholder drawable shown until the picture arrives.
 */
package com.ty.tyclient.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ty.tyclient.R
import com.youth.banner.adapter.BannerAdapter

/**
 * 房源图片轮播，每页一张网络图片
 */
class ImageAdapter(private val context: Context, datas: List<String>) :
    BannerAdapter<String, ImageAdapter.ImageHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        // ViewPager2 needs each page to fill the banner.
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // CENTER_CROP fills the whole page without stretching, cutting off edges when the
        // picture's shape differs from the banner's.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder, data: String, position: Int, size: Int) {
        Glide.with(context).load(data).placeholder(R.drawable.picture_icon_placeholder).into(holder.imageView)
    }

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
