package com.ty.tyclient.weight

import java.io.Serializable

/**
 * A region node of the region tree: its label, its query string `qs` and its child regions.
 */
class NewNodeImpl(
    val id: Int,
    val name: String?,
    val qs: String,
    val parentQs: String?,
    val level: Int,
    val code: String?,
    val children: List<NewNodeImpl>?
) : Serializable {

    fun text(): String? = name

    override fun toString(): String = name ?: ""
}
