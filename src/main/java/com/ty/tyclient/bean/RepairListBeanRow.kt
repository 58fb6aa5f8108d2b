/*
 * Holds one row of a repair-record list, covering the repair, its member, house, store and
 * evaluation, with pictures as a string list. Parcelable lets a row pass between Android
 * components. writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds a row
 * through the Parcel constructor, which reads them back in that same order. The two sequences must
 * stay aligned.
 */
package com.ty.tyclient.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The data class builds equals, hashCode and copy from every constructor property. The defaults of
 * zero, empty strings and an empty list let a row be built with no arguments.
 */
data class RepairListBeanRow(
    var accountNo: Int = 0,
    var bedRoomNo: Int = 0,
    var companyId: Int = 0,
    var companyName: String = "",
    var contractLeaseId: Int = 0,
    var createTime: String = "",
    var createUser: String = "",
    var createUserName: String = "",
    var easyRepairTime: String = "",
    var evaluationContent: String = "",
    var evaluationScore: Int = 0,
    var finishedTime: String = "",
    var houseAddress: String = "",
    var housePlanId: String = "",
    var id: Int = 0,
    var leaseNo: String = "",
    var masterBroker: String = "",
    var masterDealer: String = "",
    var masterPhone: String = "",
    var memberId: Int = 0,
    var memberName: String = "",
    var memberPhoneNo: String = "",
    var pictureList: List<String> = ArrayList(),
    var repairContent: String = "",
    var repairStatus: Int = 0,
    var repairUserId: Int = 0,
    var repairUserName: String = "",
    var roomType: Int = 0,
    var storeId: String = "",
    var storeName: String = "",
    var updateTime: String = "",
    var updateUser: String = "",
    var updateUserName: String = ""
) : Parcelable {

    /**
     * Values are read by position, not by name, so each read must match the type and place of the
     * write in writeToParcel. For example, the fourth value is a readString, and it lands in
     * companyName because the fourth write is writeString(companyName). Any added or reordered
     * field needs the same change in both places, or every later field shifts.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * The flags argument is not used. The write order below is the contract the Parcel constructor
     * reads against.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(accountNo)
        parcel.writeInt(bedRoomNo)
        parcel.writeInt(companyId)
        parcel.writeString(companyName)
        parcel.writeInt(contractLeaseId)
        parcel.writeString(createTime)
        parcel.writeString(createUser)
        parcel.writeString(createUserName)
        parcel.writeString(easyRepairTime)
        parcel.writeString(evaluationContent)
        parcel.writeInt(evaluationScore)
        parcel.writeString(finishedTime)
        parcel.writeString(houseAddress)
        parcel.writeString(housePlanId)
        parcel.writeInt(id)
        parcel.writeString(leaseNo)
        parcel.writeString(masterBroker)
        parcel.writeString(masterDealer)
        parcel.writeString(masterPhone)
        parcel.writeInt(memberId)
        parcel.writeString(memberName)
        parcel.writeString(memberPhoneNo)
        // The list is written as a length followed by its elements. createStringArrayList reads
        // this back into a new list, so the later reads start at the right place.
        parcel.writeStringList(pictureList)
        parcel.writeString(repairContent)
        parcel.writeInt(repairStatus)
        parcel.writeInt(repairUserId)
        parcel.writeString(repairUserName)
        parcel.writeInt(roomType)
        parcel.writeString(storeId)
        parcel.writeString(storeName)
        parcel.writeString(updateTime)
        parcel.writeString(updateUser)
        parcel.writeString(updateUserName)
    }

    // String values are shown in single quotes
    override fun toString(): String {
        // This replaces the generated data-class toString. pictureList is printed with its own
        // list formatting rather than in quotes.
        return "RepairListBeanRow(accountNo=$accountNo, bedRoomNo=$bedRoomNo, companyId=$companyId, " +
                "companyName='$companyName', contractLeaseId=$contractLeaseId, createTime='$createTime', " +
                "createUser='$createUser', createUserName='$createUserName', easyRepairTime='$easyRepairTime', " +
                "evaluationContent='$evaluationContent', evaluationScore=$evaluationScore, " +
                "finishedTime='$finishedTime', houseAddress='$houseAddress', housePlanId='$housePlanId', " +
                "id=$id, leaseNo='$leaseNo', masterBroker='$masterBroker', masterDealer='$masterDealer', " +
                "masterPhone='$masterPhone', memberId=$memberId, memberName='$memberName', " +
                "memberPhoneNo='$memberPhoneNo', pictureList=$pictureList, repairContent='$repairContent', " +
                "repairStatus=$repairStatus, repairUserId=$repairUserId, repairUserName='$repairUserName', " +
                "roomType=$roomType, storeId='$storeId', storeName='$storeName', updateTime='$updateTime', " +
                "updateUser='$updateUser', updateUserName='$updateUserName')"
    }

    /**
     * Returning 0 declares that the flattened contents hold no special objects, such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework looks up a static field named CREATOR on Parcelable classes. Naming
     * the companion object CREATOR exposes it under that name.
     */
    companion object CREATOR : Parcelable.Creator<RepairListBeanRow> {
        override fun createFromParcel(parcel: Parcel): RepairListBeanRow {
            return RepairListBeanRow(parcel)
        }

        /**
         * This returns an array of nulls of the requested size, for the caller to fill.
         */
        override fun newArray(size: Int): Array<RepairListBeanRow?> {
            return arrayOfNulls(size)
        }
    }

}
