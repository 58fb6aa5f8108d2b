/*
 * Describes one lease's bill with its address, lease numbers, cost items and deposit data.
 */
package com.ty.tyclient.bean

/**
 * Every property has a default, so a no-argument instance has empty strings and list.
 */
data class BillListBeanBody(var address:String = "",
                            var costDetailItemList:List<CostDetailItem> = emptyList(),
                            var houseDepositVO:HouseDepositVO = HouseDepositVO(),
                            var leaseNo:String = "",
                            var leaseSysNo:String = "")
