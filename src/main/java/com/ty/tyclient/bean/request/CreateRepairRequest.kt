/*
 * Holds a repair request's lease id, preferred time, picture strings and description, all
 * defaulting empty or zero.
 */
package com.ty.tyclient.bean.request

data class CreateRepairRequest(var contractLeaseId: Int = 0, var easyRepairTime: String = "", var pictureList: List<String> = ArrayList(), var repairContent: String = "")
