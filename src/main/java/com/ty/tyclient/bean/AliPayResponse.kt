/*
 * Holds a payment sign string and a total amount, defaulting to empty and zero.
 */
package com.ty.tyclient.bean

data class AliPayResponse(var aliPaySign:String="" ,var totalAmount:Double=0.00)
