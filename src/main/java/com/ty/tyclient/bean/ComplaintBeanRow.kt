/*
 * Holds one complaint record as plain mutable properties: the complaint text and its reply, the
 * member, broker, store, house and contract involved, and who created and updated it and when.
 */
package com.ty.tyclient.bean

/**
 * Every parameter has a default, so a no-argument constructor exists, and an unset value reads as
 * 0 or an empty string, indistinguishable from a real zero or blank. Equality, hashCode and copy
 * cover every property, so mutating one changes its hash.
 */
data class ComplaintBeanRow(
	var accountNo: Int = 0,
	var agencyNo: String = "",
	var bedRoomNo: Int = 0,
	var companyId: Int = 0,
	var companyName: String = "",
	var complaintContent: String = "",
	var complaintReply: String = "",
	var contractLeaseId: Int = 0,
	var contractType: Int = 0,
	var createTime: String = "",
	var createUser: String = "",
	var createUserName: String = "",
	var findFlag: Int = 0,
	var houseAddress: String = "",
	var housePlanId: String = "",
	var id: Int = 0,
	var leaseNo: String = "",
	var masterBroker: String = "",
	var masterBrokerId: Int = 0,
	var masterDealer: String = "",
	var masterDealerAgency: String = "",
	var memberId: Int = 0,
	var memberName: String = "",
	var memberPhoneNo: String = "",
	var replyState: Int = 0,
	var roomType: Int = 0,
	var selfFlag: Int = 0,
	var storeId: String = "",
	var storeName: String = "",
	var updateTime: String = "",
	var updateUser: String = "",
	var updateUserName: String = ""
)
