package com.ty.tyclient.bean.request

/**
 * “housePlanId”: 0,
“memberId”: 0,
“status”: 0
 */
data class RequestUpdateFavoritesStauts(var housePlanId:Int = 0,var memberId:Int = 0,var status:Int = 0)
