/*
 * Shows a paged, filterable list of houses fetched through HousePresenter.favoritePage, with a
 * region picker fed by a region tree loaded once at startup. Every filter lives as a key in the
 * shared map mMap. Each popup choice or region selection edits keys in the map and calls
 * refreshList, which restarts at page 1. onDataLoadSucc then replaces or appends rows in mData and
 * advances mPage. The region picker stays disabled until the region tree reply has built nodeImpl
 * and set isShow.
 */
package com.ty.tyclient.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.ty.tyclient.R
import com.ty.tyclient.adapter.PageAdapter
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.FindAllRegionTreeBean
import com.ty.tyclient.bean.PageBean
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.ty.tyclient.weight.MultiLevelPickerWindow
import com.ty.tyclient.weight.NewNodeImpl
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_house_inquiry.*

import java.util.Locale

class FollowListActivity : BaseMvpActivity<HousePresenter>(), HouseContract.View, MultiLevelPickerWindow.OnSelectListener<NewNodeImpl> {

    /**
     * Stays false until the REQUEST_FIND_ALL_REGION_TREE reply arrives, so the picker is never
     * opened before nodeImpl exists.
     */
    var isShow = false
    override fun createPresenter(): HousePresenter {
        return HousePresenter()
    }


    var type = 0
    private var mAdapter: PageAdapter? = null//房源列表Adapter
    /**
     * Next page to request: refreshList resets it to 1, and onDataLoadSucc increments it after
     * each non-empty page, e.g. after pages 1 and 2 load it is 3.
     */
    var mPage = 1
    /**
     * Query parameters sent with every favoritePage call; "page" holds an Int copy taken at
     * construction, so it must be rewritten from mPage before each request or a stale page number
     * is sent.
     */
    val mMap = mutableMapOf<String, Any>("page" to mPage, "rows" to 20, "isShow" to 1,"regionQs" to "")
    override fun initData(savedInstanceState: Bundle?) {
        img_back.setOnClickListener {
            finish()
        }
        // The list request goes out before initAdapter; rows that arrive first still appear,
        // because the adapter is later built on the same mData list.
        refreshList()
        // The reply sets nodeImpl and isShow in onDataLoadSucc.
        mPresenter?.findAllRegionTree()

        ll_position.setOnClickListener {
            // Taps made before the region tree has loaded are ignored.
            if(isShow){
                show()
            }
        }

        //初始化筛选
        ll_type.setOnClickListener {
            val popup = PopupMenu(this, tv_type)
            popup.menuInflater.inflate(R.menu.popup_house_type, popup.menu)
            popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    tv_type.text = item.title.toString()
                    // Each option leaves at most one of "type", "isShortRent" and "isFree" in the
                    // map, e.g. type3 removes "type" and "isFree" and sets "isShortRent" to 1.
                    when (item.itemId) {
                        R.id.type0 -> {
                            mMap.remove("type")
                            mMap.remove("isShortRent")
                            mMap.remove("isFree")
                            refreshList()
                        }
                        R.id.type1 -> {
                            mMap["type"] = 1
                            mMap.remove("isShortRent")
                            mMap.remove("isFree")
                            refreshList()
                        }
                        R.id.type2 -> {
                            mMap["type"] = 2
                            mMap.remove("isShortRent")
                            mMap.remove("isFree")
                            refreshList()
                        }
                        R.id.type3 -> {
                            mMap.remove("type")
                            mMap["isShortRent"] = 1
                            mMap.remove("isFree")
                            refreshList()
                        }
                        R.id.type4 -> {
                            mMap.remove("type")
                            mMap.remove("isShortRent")
                            mMap["isFree"] = 1
                            refreshList()
                        }
                    }
                    return true
                }
            })
            popup.show()
        }
        ll_rent.setOnClickListener {
            val popup = PopupMenu(this, tv_rent)
            popup.menuInflater.inflate(R.menu.popup_house_rent, popup.menu)
            popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    tv_rent.text = item.title.toString()
                    // Options map to rent bounds: rent1 sends only a maximum of 1500, rent6 only a
                    // minimum of 8000, rent2 to rent5 send both (rent3 is 2000 to 3000), and rent0
                    // sends neither.
                    when (item.itemId) {
                        R.id.rent0 -> {
                            mMap.remove("minSelfRentPrice")
                            mMap.remove("maxSelfRentPrice")
                            refreshList()
                        }
                        R.id.rent1 -> {
                            mMap.remove("minSelfRentPrice")
                            mMap["maxSelfRentPrice"] = 1500
                            refreshList()
                        }
                        R.id.rent2 -> {
                            mMap["maxSelfRentPrice"] = 2000
                            mMap["minSelfRentPrice"] = 1500
                            refreshList()
                        }
                        R.id.rent3 -> {
                            mMap["minSelfRentPrice"] = 2000
                            mMap["maxSelfRentPrice"] = 3000
                            refreshList()
                        }
                        R.id.rent4 -> {
                            mMap["minSelfRentPrice"] = 3000
                            mMap["maxSelfRentPrice"] = 5000
                            refreshList()
                        }
                        R.id.rent5 -> {
                            mMap["minSelfRentPrice"] = 5000
                            mMap["maxSelfRentPrice"] = 8000
                            refreshList()
                        }
                        R.id.rent6 -> {
                            mMap["minSelfRentPrice"] = 8000
                            mMap.remove("maxSelfRentPrice")
                            refreshList()
                        }

                    }
                    return true
                }
            })
            popup.show()
        }
        //初始化排序筛选
        ll_sort.setOnClickListener {
            val popup = PopupMenu(this, tv_sort)
            popup.menuInflater.inflate(R.menu.popup_house_sort, popup.menu)
            popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    tv_sort.text = item.title.toString()
                    // sort0 removes "orderByEnum" so no ordering key is sent; the others send one
                    // of four price or area order strings.
                    when (item.itemId) {
                        R.id.sort0 -> {
                            mMap.remove("orderByEnum")
                            refreshList()
                        }
                        R.id.sort1 -> {
                            mMap["orderByEnum"] = "SELFRRENTPRICE_ASC"
                            refreshList()
                        }
                        R.id.sort2 -> {
                            mMap["orderByEnum"] = "SELFRRENTPRICE_DESC"
                            refreshList()
                        }
                        R.id.sort3 -> {
                            mMap["orderByEnum"] = "AREA_ASC"
                            refreshList()
                        }
                        R.id.sort4 -> {
                            mMap["orderByEnum"] = "AREA_DESC"
                            refreshList()
                        }
                    }
                    return true
                }
            })
            popup.show()
        }

        initAdapter()


    }


    /**
     * Backing list shared with PageAdapter; item clicks index into it by adapter position, so it
     * must stay in step with what the adapter shows.
     */
    private var mData = mutableListOf<PageBean.BodyBean.RowsBean>()

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        mAdapter = PageAdapter(this, mData)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        rv_house.layoutManager = manager
        rv_house.adapter = mAdapter
        //刷新监听
        srl_house.setOnRefreshListener { refreshList() }
        srl_house.setOnLoadMoreListener {
            // mPage was already advanced by the last successful non-empty page, so this requests
            // the following page.
            mMap["page"] = mPage
            mPresenter?.favoritePage(mMap)
        }
        mAdapter?.notifyDataSetChanged()
        mAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            /**
             * item的子内容的点击监听
             */
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                when (view?.id) {

                    R.id.ll_item -> {

                        val bundle = Bundle()
                        // The clicked row is passed to HouseDetailActivity as a Serializable under
                        // the key "data".
                        bundle.putSerializable("data", mData[position])
                        toActivity(HouseDetailActivity::class.java, bundle)
                    }
                }
            }
        })
    }

    internal fun refreshList() {
        // mPage has to be reset before it is copied into the map, because the map does not follow
        // later changes to mPage.
        mPage = 1
        mMap["page"] = mPage
        mPresenter?.favoritePage(mMap)
    }


    var window: MultiLevelPickerWindow<NewNodeImpl>? = null
    var nodeImpl: NewNodeImpl? = null

    /**
     * The window is created once and reused; the listener and the tree data are set again on every
     * opening.
     */
    private fun show() {
        if (window == null) {
            window = MultiLevelPickerWindow<NewNodeImpl>(this)
        }
        window?.setOnSelectListener(this)
        window?.updateData(generate(this))
        window?.show(tv_position)
    }


    /**
     * Returns the cached root built from the region tree reply, or null if that reply has not
     * arrived.
     */
    private fun generate(context: Context): NewNodeImpl? {
        try {
            return nodeImpl
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun onDataLoadSucc(requestCode: Int, data: Any) {
        when (requestCode) {
            HousePresenter.REQUEST_FAVORITE_PAGE -> {

                val bean = data as PageBean
                bean.body?.let {
                    // The first page replaces the list, while later pages are appended to it.
                    if (mPage == 1) {
                        mData.clear()
                    }
                    // An empty page leaves mPage unchanged, so the next load-more asks for the
                    // same page again.
                    if (bean.body.rows.isNotEmpty()) {
                        mPage++
                    }
                    it.rows?.let { rows ->
                        mData.addAll(rows)
                        // The same mData instance is handed back to the adapter after rows are
                        // appended.
                        mAdapter?.setNewData(mData)
                    }

                    finishRefresh(srl_house, true)
                }
            }
            HousePresenter.REQUEST_FIND_ALL_REGION_TREE -> {
                val regionTree = data as FindAllRegionTreeBean
                // Builds the picker's root node from regionTree.body, labelled "全部", then enables
                // the picker through isShow.
                nodeImpl = NewNodeImpl(-1, "全部", "", "", 0, "", regionTree.body)
                isShow=true
            }
        }
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun getLayout(): Int {
        return R.layout.activity_house_inquiry
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun onDismiss() {
        Log.d("onDownGraded", "dismiss")
    }

    override fun onShow() {
        Log.d("onDownGraded", "show")
    }

    /**
     * 降级选择回调
     *
     * @param selectLevel  当前级别
     * @param data          当前缩减的选择条件，用于再次降级选择
     */
    override fun onDownGraded(selectLevel: Int, data: NewNodeImpl?) {
        // Zero or negative levels get a short toast. Higher levels also show the node's text and
        // log it under the "onDownGraded" tag.
        if (selectLevel <= 0) {
            showToast("降级到: $selectLevel")
        } else {
            val msg = String.format(Locale.ENGLISH, "降级到%s级: %s", selectLevel, data.toString());
            showToast(msg);
            Log.d("onDownGraded", String.format(Locale.ENGLISH, "降级到%d级: %s", selectLevel, data.toString()));
        }
    }

    /**
     * 最终选择结果
     *
     * @param data  最终选择结果
     */
    @SuppressLint("SetTextI18n")
    override fun onSelect(selectLevel: Int, data: NewNodeImpl?) {
        // A null result only clears the label: "regionQs" keeps its previous value and the list is
        // not reloaded.
        if (data == null) {
            tv_position.text = ""
            return
        }
        tv_position.text = data.text()
        // The chosen region's qs becomes the region filter, and refreshList reloads the list from
        // page 1.
        mMap["regionQs"] = data.qs

        refreshList()
    }

}
