/*
 * Lists the user's complaints page by page. The first page is requested when the adapter is set
 * up, and later pages are requested on load-more. Whenever the activity is restarted, for example
 * after returning from the add screen, the list starts again from page 1. mPage holds the next
 * page to request and moves forward only when a response has rows. mData is the one list behind
 * the adapter and is cleared when a page-1 response arrives.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.bar.OnTitleBarListener
import com.ty.tyclient.R
import com.ty.tyclient.adapter.ComplaintListAdapter
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.ComplaintBean
import com.ty.tyclient.bean.ComplaintBeanRow
import com.ty.tyclient.bean.request.PageRequest
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_complain_list.*

import java.util.ArrayList

/**
*文件描述：我的投诉
*/
class MyComplaintActivity:BaseMvpActivity<UserPresenter>(),UserContract.View {
    private var mAdapter: ComplaintListAdapter?=null;
    /**
     * The same request object is reused for every call; only its page field is changed here.
     */
    private var mRequest:PageRequest=PageRequest()
    private var mData: MutableList<ComplaintBeanRow> =ArrayList<ComplaintBeanRow>()
    /**
     * Next page to request; the request sent from initAdapter does not set it, so that first call
     * uses PageRequest's default page.
     */
    private var mPage=1;
    override fun createPresenter()= UserPresenter()

    override fun getLayout()=R.layout.activity_complain_list

    override fun initData(savedInstanceState: Bundle?) {
        titleBar.setRightTitle("新增")
        titleBar.setTitle("我的投诉")
        titleBar.setRightColor(resources.getColor(R.color.color_333333))
        titleBar.setOnTitleBarListener(object :OnTitleBarListener{
            override fun onLeftClick(v: View) {
                finish()
            }

            override fun onTitleClick(v: View?) {
            }

            // Coming back from this screen goes through onRestart, which reloads the list.
            override fun onRightClick(v: View?) {
                toActivity(AddComplaintActivity::class.java)
            }
        })
        initAdapter()
    }

    private fun initAdapter() {
        mAdapter= ComplaintListAdapter(this,mData)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        rv_complain.layoutManager = layoutManager
        rv_complain.adapter = mAdapter
        // Pull-to-refresh is turned off, so onRestart is the only way to reload from the top.
        srl_complain.setEnableRefresh(false)
        srl_complain.setOnLoadMoreListener {
            mRequest.page = mPage
            mRequest?.let {
                mPresenter?.getComplaintList(it)
            }
        }
        mPresenter?.getComplaintList(mRequest)
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        if(requestCode==UserPresenter.REQUEST_GET_COMPLAINT_LIST){
            val bean = obj as ComplaintBean
            // For example, page 1 returns 10 rows, so mPage becomes 2. After a restart mPage is 1
            // again, and the reply clears the old rows before adding the new ones.
            if(mPage==1){
                mData.clear()
            }
            // An empty page leaves mPage as it is, so the next load-more asks for that same page
            // again.
            if(bean.body.rows.isNotEmpty()) {
                mPage++;
            }
            mData.addAll(bean.body.rows)
            // The adapter gets the same list instance every time.
            mAdapter?.setNewData(mData)
            srl_complain.finishLoadMore()
        }
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
        // Passing false ends the load-more animation and reports the load as failed.
        srl_complain.finishLoadMore(false)
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun onRestart() {
        super.onRestart()
        // Resetting to 1 makes the response handler clear the old rows.
        mPage=1;

        mRequest.page = mPage
        mRequest?.let {
            mPresenter?.getComplaintList(it)
        }
    }
}
