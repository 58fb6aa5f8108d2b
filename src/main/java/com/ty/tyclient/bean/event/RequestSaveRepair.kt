/*
 * Carries a repair request for a lease contract: its time, content and pictures.
 */
package com.ty.tyclient.bean.event

/**
 * pictureList has no default, so each caller must supply it.
 */
data class RequestSaveRepair (var contractLeaseId: Int = 0,

                              /** 报修时间*/
                              var easyRepairTime: String = "",

                              /** 图片列表*/
                              var pictureList: Array<String>,

                              /** 报修内容*/
                              var repairContent: String = "")
