// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: a row that names its view type (Kotlin, so Kotlin beans override itemType as a property and Java beans implement getItemType()).
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
