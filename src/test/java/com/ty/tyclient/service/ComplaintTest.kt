/*
 * Robolectric tests that drive the complaint screens against AppCase's stub server, whose state
 * they both seed and read back. The first test walks the list, the add screen and the lease picker
 * in turn. Each screen's started intent is taken from its shadow to build the next activity by
 * hand, and the picker's result is passed back by hand. The second test covers load-more paging.
 * Both tests poll with idleUntil, because the lists fill in only after their requests finish.
 */
package com.ty.tyclient.service

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.bar.TitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.ui.activity.AddComplaintActivity
import com.ty.tyclient.ui.activity.MyComplaintActivity
import com.ty.tyclient.ui.activity.SelectLeaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.State
import java.time.Duration

class ComplaintTest : AppCase() {

    /**
     * Measures and lays out the list at a fixed 1080 by 6000 px so RecyclerView binds view holders
     * without a window; only rows that fit in that height get a holder, and any other index makes
     * the !! throw.
     */
    private fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Clicks the title bar's child at index 2, which these tests use as the right-hand action: on
     * the list it opens the add screen, and on the add screen it submits.
     */
    private fun Activity.titleRight() = findViewById<TitleBar>(R.id.titleBar).getChildAt(2).performClick()

    private fun Activity.rows() = findViewById<RecyclerView>(R.id.rv_complain).adapter!!.itemCount

    /** Pulls up past the last row, and waits until the page has been shown and the footer closed. */
    private fun loadMore(list: Activity) {
        val srl = list.findViewById<SmartRefreshLayout>(R.id.srl_complain)
        // Only onChanged sets the flag, so the wait ends after a notifyDataSetChanged; each call
        // registers a fresh observer, and older ones only set their own earlier flag.
        var shown = false
        list.findViewById<RecyclerView>(R.id.rv_complain).adapter!!.registerAdapterDataObserver(
            object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() { shown = true }
            })
        // autoLoadMore returns false when the layout refuses to start loading, so a refused
        // trigger fails here and not inside the wait.
        assertTrue(srl.autoLoadMore())
        idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shown && srl.state == RefreshState.None
        }
    }

    @Test
    fun complaintIsFiledOnAPickedContractAndListedOnReturn() {
        logIn()
        val listController = Robolectric.buildActivity(MyComplaintActivity::class.java).setup()
        val list = listController.get()
        idleUntil { list.rows() == 2 }
        assertEquals("投诉内容：夜间楼上噪音较大", list.findViewById<RecyclerView>(R.id.rv_complain).row(0)
            .findViewById<TextView>(R.id.rv_complaint_content).text.toString())
        list.titleRight()
        // The shadow records the intent instead of launching it, so the add screen is built from
        // that intent below.
        val toAdd = shadowOf(list).nextStartedActivity
        assertEquals(AddComplaintActivity::class.java.name, toAdd.component!!.className)

        val add = Robolectric.buildActivity(AddComplaintActivity::class.java, toAdd).setup().get()
        add.titleRight()
        assertEquals("请选择合同", ShadowToast.getTextOfLatestToast())
        add.findViewById<View>(R.id.btn_add_complaint_select_contract).performClick()
        val toSelect = shadowOf(add).nextStartedActivityForResult
        assertEquals(SelectLeaseActivity::class.java.name, toSelect.intent.component!!.className)

        val select = Robolectric.buildActivity(SelectLeaseActivity::class.java, toSelect.intent).setup().get()
        val leases = select.findViewById<RecyclerView>(R.id.rv_select_lease)
        idleUntil { leases.adapter!!.itemCount == 2 }
        leases.row(1).performClick()
        assertTrue(select.isFinishing)
        // Robolectric does not route results itself, so the picker's result code and intent go
        // back to the add screen, matched by the intent it started; the picked row is lease 11,
        // which the saved complaint holds.
        shadowOf(add).receiveResult(toSelect.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("合同地址:市南区香港中路公寓B座803主卧", add.findViewById<TextView>(R.id.rv_complaint_name).text.toString())

        add.titleRight()
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.ed_add_complaint__complaint_content).setText("电梯经常停运")
        add.titleRight()
        idleUntil { add.isFinishing }
        assertEquals("成功", ShadowToast.getTextOfLatestToast())
        val filed = server.state.complaints.last()
        assertEquals(listOf(11, "电梯经常停运"), listOf(filed.contractLeaseId, filed.complaintContent))

        // Runs the list through stop and restart, as when returning from the add screen; the list
        // reloads and now holds the third complaint.
        listController.pause().stop().restart().start().resume()
        idleUntil { list.rows() == 3 }
    }

    @Test
    fun loadMoreAppendsTheNextPageAndAnEmptyPageKeepsThePageNumber() {
        logIn()
        fun addComplaints(n: Int) = repeat(n) {
            server.state.complaints.add(State.Complaint().apply {
                id = server.state.nextId++; memberId = 1; contractLeaseId = 10; complaintContent = "投诉$id"; createTime = "2026-01-01 10:00:00"
            })
        }
        // With the two starting complaints the server holds 12; the first page shows 10, so a page
        // holds 10 rows and page 2 holds 2.
        addComplaints(10)
        val controller = Robolectric.buildActivity(MyComplaintActivity::class.java).setup()
        val list = controller.get()
        idleUntil { list.rows() == 10 }
        loadMore(list)
        assertEquals(12, list.rows())
        loadMore(list) // page 3: empty
        assertEquals(12, list.rows())
        addComplaints(9) // 21 now: page 3 holds one row
        // After the empty page the list still asks for page 3, which now returns row 21; had the
        // page number moved on to 4, the count would stay 12.
        loadMore(list)
        assertEquals(13, list.rows())
        controller.pause().stop().restart().start().resume() // back from adding: page 1 again
        idleUntil { list.rows() == 10 }
        server.stop() // a failed load-more closes the footer and keeps the rows
        val srl = list.findViewById<SmartRefreshLayout>(R.id.srl_complain)
        assertTrue(srl.autoLoadMore())
        // Gives the request to the stopped server a second to fail before polling for the footer
        // to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); srl.state == RefreshState.None }
        assertEquals(10, list.rows())
    }
}
