/*
 * Shows one level of a node tree as a drop-down list and lets the user walk it. mPath holds the
 * nodes from the root down to the level on screen, and showLevel rebuilds the rows and the title
 * from its last node. An item click either opens a child's level or reports a selection and
 * closes. updateData must run before the first click, because with no root the list stays empty.
 * The back row pops one level and reports where it landed, and every dismissal calls onDismiss.
 */
package com.ty.tyclient.weight

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.ty.tyclient.R

/**
 * 多级选择弹窗：在anchor下方列出树的一级。第一行是本级节点自身（如"全部"），选它即选中整级；
 * 有下级的节点打开下一级，叶子节点直接选中并关闭；"返回上一级"回到上一级并回调onDownGraded。
 * 级别从0（根）算起。
 */
class MultiLevelPickerWindow<T : NewNodeImpl>(context: Context) :
    PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.window_multi_level_picker, null),
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true
    ) {

    private var mListener: OnSelectListener<T>? = null
    // 从根到当前一级的节点
    private val mPath = mutableListOf<T>()
    /**
     * Rows as shown; built in the same pass as the adapter's strings, so a list position indexes
     * the same node.
     */
    private var mItems: List<T> = listOf()
    private val mAdapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
    private val mBack: TextView = contentView.findViewById(R.id.tv_picker_back)
    private val mTitle: TextView = contentView.findViewById(R.id.tv_picker_title)

    init {
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        isOutsideTouchable = true
        val listView = contentView.findViewById<ListView>(R.id.lv_picker)
        listView.adapter = mAdapter
        listView.setOnItemClickListener { _, _, position, _ -> onItemClick(mItems[position]) }
        mBack.setOnClickListener {
            // Only when a level above exists; at the root the back row is hidden anyway.
            if (mPath.size > 1) {
                mPath.removeAt(mPath.size - 1)
                showLevel()
                // Reports the new last node with its level: for example, the path root→A→B becomes
                // root→A and reports level 1 with A.
                mListener?.onDownGraded(mPath.size - 1, mPath.last())
            }
        }
        setOnDismissListener { mListener?.onDismiss() }
    }

    fun setOnSelectListener(listener: OnSelectListener<T>) {
        mListener = listener
    }

    /**
     * 换一棵树，从根一级重新开始
     */
    fun updateData(root: T?) {
        mPath.clear()
        root?.let { mPath.add(it) }
        showLevel()
    }

    fun show(anchor: View) {
        showAsDropDown(anchor)
        mListener?.onShow()
    }

    private fun onItemClick(node: T) {
        val current = mPath.last()
        // The first row is the current node itself, so identity rather than children decides what
        // happens, and that row never descends.
        if (node !== current && !node.children.isNullOrEmpty()) {
            mPath.add(node)
            showLevel()
        } else {
            // The current node is at mPath.size - 1 and its children are one deeper: at the root
            // (size 1), the first row gives level 0 and a leaf child gives level 1.
            val level = if (node === current) mPath.size - 1 else mPath.size
            mListener?.onSelect(level, node)
            dismiss()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun showLevel() {
        val current = mPath.lastOrNull()
        // A null current gives no rows, title "" and no back row.
        mItems = if (current == null) listOf() else listOf(current) + (current.children as List<T>? ?: listOf())
        mAdapter.clear()
        mAdapter.addAll(mItems.map { it.text() ?: "" })
        mTitle.text = current?.text() ?: ""
        mBack.visibility = if (mPath.size > 1) View.VISIBLE else View.GONE
    }

    interface OnSelectListener<T> {
        fun onShow()

        fun onDismiss()

        /**
         * 降级选择回调
         *
         * @param selectLevel 回到的级别
         * @param data        回到的这一级的节点
         */
        fun onDownGraded(selectLevel: Int, data: T?)

        /**
         * 最终选择结果
         *
         * @param selectLevel 选中节点的级别
         * @param data        选中的节点
         */
        fun onSelect(selectLevel: Int, data: T?)
    }
}
