/*
 * Holds the fields of a repair-record update and makes it Parcelable, so it can be passed between
 * Android components in a Bundle or Intent. The secondary constructor reads the fields in the same
 * order that writeToParcel writes them. The CREATOR companion hands each parcel to that
 * constructor.
 */
package com.ty.tyclient.bean.request

import android.os.Parcel
import android.os.Parcelable

data class UpdateRepairRequest(
        var contractLeaseId:Int=0,
        var easyRepairTime:String="",
        var evaluationContent:String="",
        var evaluationScore:Int=0,
        var id:Int=0,
        var pictureList: MutableList<String> = mutableListOf(),
        var repairContent:String="",
        var repairStatus:Int=0
): Parcelable {
    /**
     * The reads must follow the order of writeToParcel exactly. Each !! throws if a string was
     * written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(contractLeaseId)
        parcel.writeString(easyRepairTime)
        parcel.writeString(evaluationContent)
        parcel.writeInt(evaluationScore)
        parcel.writeInt(id)
        // Written as a string list, so that createStringArrayList can rebuild it when the parcel
        // is read.
        parcel.writeStringList(pictureList)
        parcel.writeString(repairContent)
        parcel.writeInt(repairStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateRepairRequest> {
        override fun createFromParcel(parcel: Parcel): UpdateRepairRequest {
            return UpdateRepairRequest(parcel)
        }

        override fun newArray(size: Int): Array<UpdateRepairRequest?> {
            return arrayOfNulls(size)
        }
    }
}
