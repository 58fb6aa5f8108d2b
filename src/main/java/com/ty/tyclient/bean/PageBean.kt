package com.ty.tyclient.bean

import com.zenrofen.lib_common.base.RootResponse
import java.io.Serializable

/**
 * A page of house plans (housePlan/page and favorite/page). A row travels in a Bundle to the
 * detail, booking and signing screens, so it and its parts are Serializable. Rows are read-only
 * vals, so a null check on a nullable part smart-casts it.
 */
data class PageBean(
    var body: BodyBean = BodyBean()
) : RootResponse() {

    data class BodyBean(
        var rows: List<RowsBean> = emptyList(),
        var total: Int = 0
    ) {

        data class RowsBean(
            val planId: Int = 0,
            val type: Int = 0,//1整租 2合租
            val appBuildingName: String = "",
            val accountNo: String = "",
            val selfRentPrice: Int = 0,//整租月租金
            val flatRentPrice: Int = 0,//合租月租金
            val bedRoom: Int? = null,
            val hall: Int? = null,
            val bathroom: Int? = null,
            val area: Double = 0.0,
            val flower: Int = 0,//所在楼层
            val totalFlower: Int = 0,
            val isShortRent: Int = 0,
            val isElevator: Int = 0,
            val heatingType: Int = 0,//1集中供暖 2自供暖
            val leaseStatus: Int = 0,//0可预签 1随时入住 2装修中 3已出租
            val startYear: Int = 0,
            val greeningRate: String = "",
            val longestRentTime: String = "",
            val masterBroker: String = "",
            val phoneNo: String = "",
            val subwayList: List<SubwayVO>? = null,
            val ossVOS: List<OssVO>? = null,
            val firstPictureVOS: OssVO? = null,
            val videoVO: VideoVO? = null
        ) : Serializable

        data class SubwayVO(val stationName: String = "", val stationDistance: Int = 0) : Serializable

        data class OssVO(val url: String = "") : Serializable

        data class VideoVO(val url: String = "", val firstSnapshotUrl: String = "") : Serializable
    }
}
