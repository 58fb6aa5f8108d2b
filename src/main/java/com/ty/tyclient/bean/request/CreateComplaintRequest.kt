/*
 * Carries a complaint's content, reply, reply state and linked lease contract as one mutable
 * value.
 */
package com.ty.tyclient.bean.request

/**
 * Every property has a default, so an empty instance can be built and filled in later.
 */
data class CreateComplaintRequest(
        var complaintContent: String = "", //	投诉内容
        var complaintReply: String = "", //	投诉回复
        var contractLeaseId: Int = 0, //	租赁合同ID
        var contractType: Int = 0, //	合同类型：0-无，1-续约，2-退租
        var id: Int = 0,
        var memberId: Int = 0, //	投诉要回复的成员ID
        var replyState: Int = 0 //	投诉回复状态：2-拒绝回复
)
