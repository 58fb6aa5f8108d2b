/*
 * Shows a list of houses and turns the category cards and the search box into HouseEvent posts on
 * the default EventBus. initView asks the presenter for a page using mMap. The presenter answers
 * through onDataLoadSucc, which builds a PageAdapter over the returned rows and attaches it to the
 * RecyclerView. Tapping an item's ll_item child opens HouseDetailActivity with that row in a
 * Bundle under "data".
 */
package com.ty.tyclient.fragment

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lihang.ShadowLayout
import com.ty.tyclient.R
import com.ty.tyclient.adapter.PageAdapter
import com.ty.tyclient.base.MvpFragment
import com.ty.tyclient.bean.PageBean
import com.ty.tyclient.bean.event.HouseEvent
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.ty.tyclient.ui.activity.HouseDetailActivity
import com.ty.tyclient.ui.activity.MainHomeActivity
import com.zenrofen.lib_common.data.network.exception.ApiException


import org.greenrobot.eventbus.EventBus

class HomeFragment : MvpFragment<HousePresenter>(), HouseContract.View {
    lateinit var activity: MainHomeActivity
    lateinit var mAdapter: PageAdapter
    /**
     * Request parameters for the presenter: page 1, 20 rows, isShow 1 and boutique 1. Nothing here
     * changes them, so the one load asks for the first 20 rows.
     */
    private val mMap: MutableMap<String,Any> = mutableMapOf(Pair("page",1),Pair("rows",20),Pair("isShow",1),Pair("boutique",1))
    override fun createPresenter(): HousePresenter {
        return HousePresenter()
    }
    override fun getLayout(): Int = R.layout.fragment_home
    public override fun initView(view: View) {
        // initView runs from onViewCreated, so the host must already be a MainHomeActivity or this
        // cast throws.
        activity = getActivity() as MainHomeActivity
        // With a null presenter no request is made and the list stays empty.
        mPresenter?.page(mMap)

        // Each card posts 1, its label and false; the search box posts the typed text with true
        // instead.
        getView()!!.findViewById<ShadowLayout>(R.id.sl_all).setOnClickListener { EventBus.getDefault().post(HouseEvent(1,"全部",false)) }
        getView()!!.findViewById<ShadowLayout>(R.id.sl_he).setOnClickListener { EventBus.getDefault().post(HouseEvent(1,"合租",false)) }
        getView()!!.findViewById<ShadowLayout>(R.id.sl_duan).setOnClickListener { EventBus.getDefault().post(HouseEvent(1,"短租",false)) }
        getView()!!.findViewById<ShadowLayout>(R.id.sl_zheng).setOnClickListener {    EventBus.getDefault().post(HouseEvent(1,"整租",false))}

        getView()!!.findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //搜索点击
                EventBus.getDefault().post(HouseEvent(1,v.text.toString(),true))
            }
            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // still runs after the post.
            return@setOnEditorActionListener false
        }
    }

    /**
     * Only REQUEST_CODE_FIND_ALL is handled; other codes are ignored.
     */
    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        when (requestCode) {
            HousePresenter.REQUEST_CODE_FIND_ALL -> {
                //并获取数据，初始化到recyclerview中
                val data = obj as PageBean
                // Each successful load builds a new adapter and replaces any earlier one on the
                // RecyclerView.
                mAdapter = PageAdapter(activity, data.body.rows)
                val linearLayoutManager = LinearLayoutManager(activity) // 创建布局管理
                linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                getView()!!.findViewById<RecyclerView>(R.id.rv_home_house).layoutManager = linearLayoutManager
                getView()!!.findViewById<RecyclerView>(R.id.rv_home_house).adapter = mAdapter
                mAdapter.setNewData(data.body.rows) // 设置数据
                // Only child views with id ll_item react; other child clicks fall through the when
                // and do nothing.
                mAdapter.setOnItemChildClickListener { adapter, view, position ->
                    when(view?.id){
                        R.id.ll_item-> {
                            val bundle = Bundle()
                            // The index is into this load's rows.
                            bundle.putSerializable("data", data.body.rows[position])
                            activity.toActivity(HouseDetailActivity::class.java, bundle)
                        }
                    }
                }
            }
        }
    }

    /**
     * Failures are ignored, so the list keeps whatever it last showed.
     */
    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {}
}
