/*
 * Models one cell of a multi-type list, either an image or an add-image slot.
 */
package com.ty.tyclient.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class RepairImgBean @JvmOverloads constructor(override val itemType: Int, var content:String="") : MultiItemEntity{

    companion object{
        const val IMG = 1
        const val ADD_IMG = 2
    }
}
