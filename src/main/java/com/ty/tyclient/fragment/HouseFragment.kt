/*
 * Shows a paged list of houses that the user can narrow by search text, region, type, rent range
 * and sort order. Every filter writes into the shared query map mMap and then calls refreshList,
 * which goes back to page 1 and asks the presenter for a page. Results come back through
 * onDataLoadSucc, which clears the list on page 1, appends rows and advances mPage so that
 * load-more asks for the next page. The region picker depends on a second presenter call for the
 * region tree, and it stays closed until that answer sets nodeImpl and isShow. Tapping a row opens
 * a detail screen with that row's data, and EventBus HouseEvent messages apply a search or a type
 * filter the same way the UI does.
 */
package com.ty.tyclient.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.MenuInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ty.tyclient.R
import com.ty.tyclient.adapter.PageAdapter
import com.ty.tyclient.base.MvpFragment
import com.ty.tyclient.bean.FindAllRegionTreeBean
import com.ty.tyclient.bean.PageBean
import com.ty.tyclient.bean.event.HouseEvent
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.ty.tyclient.ui.activity.HouseDetailActivity
import com.ty.tyclient.ui.activity.MainHomeActivity
import com.ty.tyclient.weight.MultiLevelPickerWindow
import com.ty.tyclient.weight.NewNodeImpl
import com.zenrofen.lib_common.data.network.exception.ApiException
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_house_inquiry.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for HousePresenter and as the listener for the multi-level region picker, which
 * calls back into onSelect, onDownGraded, onShow and onDismiss.
 */
class HouseFragment : MvpFragment<HousePresenter>(), HouseContract.View ,MultiLevelPickerWindow.OnSelectListener<NewNodeImpl> {
    /**
     * Set in initView by casting the host activity, so the fragment must sit in a MainHomeActivity
     * or that cast throws.
     */
    lateinit var activity: MainHomeActivity
    private var mAdapter: PageAdapter? = null
    /**
     * Number of the next page to request. refreshList sets it to 1, and each successful load with
     * at least one row adds one, so after page 1 returns 20 rows it is 2.
     */
    private var mPage = 1
    /**
     * Query parameters sent with every page request. Filters add or remove keys here so they
     * combine, for example type plus a rent range plus a sort order. The page entry is overwritten
     * before each request.
     */
    var mMap: MutableMap<String, Any> = mutableMapOf("page" to mPage, "rows" to 20, "isShow" to 1, "regionQs" to "")
    /**
     * Backing list held by the fragment and shared with PageAdapter; item clicks index into it by
     * adapter position.
     */
    private val mData: MutableList<PageBean.BodyBean.RowsBean> = ArrayList()

    /**
     * Root of the region tree; it stays null until the region request succeeds.
     */
    var nodeImpl: NewNodeImpl? = null
    /**
     * Gate for the region picker, set to true only once nodeImpl has been built.
     */
    var isShow: Boolean = false


    override fun createPresenter(): HousePresenter {
        return HousePresenter()
    }


    override fun getLayout(): Int {
        return R.layout.fragment_house_inquiry
    }

    override fun initView(view: View) {
        activity = getActivity() as MainHomeActivity

        // Requests start before initAdapter sets up the list. A response handled while mAdapter is
        // still null still fills mData, and initAdapter later gives that same list to the adapter.
        refreshList()
        mPresenter?.findAllRegionTree()

        ll_position.setOnClickListener {
            if (isShow) {
                show()
            }
        }

        et_search.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A search replaces the whole map, dropping the type, rent, sort and region
                // filters, which is why the four labels below go back to their defaults.
                mMap = mutableMapOf("page" to mPage, "rows" to 20, "isShow" to 1, "buildingName" to textView.text.toString())
                refreshList()

                tv_position.text = "位置"
                tv_type.text = "全部"
                tv_rent.text = "租金"
                tv_sort.text = "默认排序"
            }
            // Returning false lets the system's default handling of the editor action continue.
            false
        }


        ll_type.setOnClickListener {
            val menu = PopupMenu(activity, tv_type)
            val inflater: MenuInflater = menu.menuInflater
            inflater.inflate(R.menu.popup_house_type, menu.menu)
            menu.setOnMenuItemClickListener { item ->
                tv_type.text = item.title.toString()
                // The type filters exclude each other: every branch sets at most one of type,
                // isShortRent and isFree and removes the other two.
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

                return@setOnMenuItemClickListener true
            }
            menu.show()
        }

        ll_rent.setOnClickListener {
            val menu = PopupMenu(activity, tv_rent)
            val inflater: MenuInflater = menu.menuInflater
            inflater.inflate(R.menu.popup_house_rent, menu.menu)
            menu.setOnMenuItemClickListener { item ->
                tv_rent.text = item.title.toString()
                // Each rent choice sets a min bound, a max bound or both. An open side is removed
                // rather than left over from an earlier choice, so rent1 keeps only a max of 1500
                // and rent6 only a min of 8000.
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

                return@setOnMenuItemClickListener true
            }
            menu.show()
        }

        ll_sort.setOnClickListener {
            val menu = PopupMenu(activity, tv_sort)
            val inflater: MenuInflater = menu.menuInflater
            inflater.inflate(R.menu.popup_house_sort, menu.menu)
            menu.setOnMenuItemClickListener { item ->
                tv_sort.text = item.title.toString()
                // sort0 removes orderByEnum so that no ordering is sent; the other items each send
                // a fixed ordering name.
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
                return@setOnMenuItemClickListener true
            }
            menu.show()
        }
        initAdapter()
    }

    private fun initAdapter() {
        mAdapter = PageAdapter(activity, mData)
        val manager = LinearLayoutManager(activity)
        manager.orientation = RecyclerView.VERTICAL
        rv_house.layoutManager = manager
        rv_house.adapter = mAdapter

        srl_house.setOnRefreshListener { refreshList() }
        // Load-more reuses the current filters and changes only the page number.
        srl_house.setOnLoadMoreListener {
            // mPage already points at the next page after each successful load
            mMap["page"] = mPage
            mPresenter?.page(mMap)
        }
        mAdapter?.notifyDataSetChanged()
        // Only taps on the view with id ll_item open details, and the row at that position is
        // passed as a Serializable under the key "data".
        mAdapter!!.setOnItemChildClickListener { _, view, position ->
            when (view?.id) {
                R.id.ll_item -> {
                    val bundle = Bundle()
                    bundle.putSerializable("data", mData[position])
                    activity.toActivity(HouseDetailActivity::class.java, bundle)
                }
            }
        }
    }

    /**
     * Starts a fresh query. Setting mPage to 1 makes onDataLoadSucc clear mData before adding the
     * new rows.
     */
    fun refreshList() {
        mPage = 1
        mMap["page"] = mPage
        mPresenter?.page(mMap)
    }

    override fun onDataLoadSucc(requestCode: Int, any: Any) {
        when (requestCode) {
            HousePresenter.REQUEST_CODE_FIND_ALL -> {
                val bean = any as PageBean
                if (bean.body != null) {
                    // After a refresh mPage is still 1 here, so the old rows are dropped; on
                    // load-more it is 2 or more and the new rows are appended.
                    if (mPage == 1) {
                        mData.clear()
                    }
                    // An empty page leaves mPage unchanged, so the next load-more asks for the
                    // same page again.
                    if (bean.body.rows.size > 0) {
                        mPage++
                    }

                    if (bean.body?.rows != null) {
                        mData.addAll(bean.body?.rows!!)
                        mAdapter?.setNewData(mData)
                    }
                    // Ends the pull-to-refresh or load-more indicator as successful.
                    finishRefresh(srl_house, true)
                }
            }

            HousePresenter.REQUEST_FIND_ALL_REGION_TREE -> {
                val regionTree = any as FindAllRegionTreeBean
                // Wraps the region list under a root node with id -1 and an empty qs, so the
                // picker has one top entry above all regions.
                nodeImpl = NewNodeImpl(-1, "全部", "", "", 0, "", regionTree.body)
                isShow = true
            }

        }
    }


    /**
     * Only page-request failures stop the refresh indicator. A failed region request leaves isShow
     * false, so the picker never opens.
     */
    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
        if (requestCode == HousePresenter.REQUEST_CODE_FIND_ALL) {
            finishRefresh(srl_house, false)
        }
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }



    private fun show() {
        // The picker is created once and reused; each call to show resets its listener and data to
        // the current tree.
        if(window==null){
            window = MultiLevelPickerWindow(activity)
        }
        window!!.setOnSelectListener(this)
        window!!.updateData(generate(activity))
        window!!.show(tv_position)

    }

    /**
     * Supplies the picker with nodeImpl, the tree root built from the region request, or null if
     * reading it throws.
     */
    private fun generate(context: Context): NewNodeImpl? {
        try {

            return nodeImpl
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun onDismiss() {
        Log.d("onDownGraded", "dismiss")
    }

    override fun onShow() {
        Log.d("onDownGraded", "show")
    }

    /**
     * Called when the picker reports a lower selection level. Levels of 0 or below show a short
     * toast and return; higher levels show a toast and log the level along with the node's string
     * form.
     */
    override fun onDownGraded(selectLevel: Int, data: NewNodeImpl?) {

        if (selectLevel <= 0) {
            showToast("降级到: $selectLevel")
            return
        }
        showToast(String.format(Locale.ENGLISH, "降级到%s级: %s", selectLevel, data.toString()))
        Log.d("onDownGraded", String.format(Locale.ENGLISH, "降级到%d级: %s", selectLevel, data.toString()))
    }

    var window :MultiLevelPickerWindow<NewNodeImpl>? = null

    /**
     * A null selection clears the position label and returns without reloading. Otherwise the
     * node's qs becomes the regionQs filter and the list reloads from page 1.
     */
    override fun onSelect(selectLevel: Int, data: NewNodeImpl?) {
        if (data == null) {
            tv_position.text = ""
            return
        }
        tv_position.text = data.text()
        mMap["regionQs"] = data.qs
        refreshList()
    }

    /**
     * EventBus delivers this on the main thread, so the handler can update the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: HouseEvent?) {

        // messageEvent is asserted non-null. A search event carries its text in type, and it
        // resets all filters the same way the search box does.
        if (messageEvent!!.isSearch) {
            mMap = mutableMapOf("page" to mPage, "rows" to 20, "isShow" to 1, "buildingName" to messageEvent.type)
            refreshList()
            tv_position.text = "位置"
            tv_type.text = "全部"
            tv_rent.text = "租金"
            tv_sort.text = "默认排序"
        } else {
            // Other events pick a type filter by its label. A label not listed here leaves mMap
            // unchanged and does not reload the list.
            when (messageEvent.type) {
                "全部" -> {
                    mMap.remove("type")
                    mMap.remove("isShortRent")
                    mMap.remove("isFree")
                    refreshList()
                }
                "合租" -> {
                    mMap["type"] = 2
                    mMap.remove("isShortRent")
                    mMap.remove("isFree")
                    refreshList()
                }
                "整租" -> {
                    mMap["type"] = 1
                    mMap.remove("isShortRent")
                    mMap.remove("isFree")
                    refreshList()
                }
                "短租" -> {
                    mMap.remove("type")
                    mMap["isShortRent"] = 1
                    mMap.remove("isFree")
                    refreshList()
                }
            }
        }
    }

}
