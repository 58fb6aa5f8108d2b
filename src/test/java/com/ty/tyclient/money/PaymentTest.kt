/*
 * A Robolectric test of the deposit and bill screens and the pay requests they send to
 * PayModeActivity. Each list screen is opened and waited on until its rows arrive. Rows are laid
 * out on a tall canvas, and nested lists are reached through their group rows. A pay tap needs the
 * terms box checked, then starts PayModeActivity with a type of 0 for deposits or 1 for bills and
 * a request holding the selected ids. payOnPayMode submits that request and waits for the failure
 * toast, so each test checks that the order was recorded while the deposit or bill stays unpaid.
 */
package com.ty.tyclient.money

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.bean.request.BillCreatePayRequest
import com.ty.tyclient.bean.request.CreatePayRequest
import com.ty.tyclient.ui.activity.DepositListActivity
import com.ty.tyclient.ui.activity.PaidBillActivity
import com.ty.tyclient.ui.activity.PayModeActivity
import com.ty.tyclient.ui.activity.UnpaidBillActivity
import com.ty.tyclient.ui.activity.UnpaidBillRoomActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PaymentTest : AppCase() {

    /** Lays the list out tall enough for every row and returns the row at adapter position [i]. */
    private fun RecyclerView.row(i: Int): View {
        // An exact 1080 by 6000 size lays out every row, so findViewHolderForAdapterPosition finds
        // rows further down the list.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        // buildActivity always receives an intent, even an empty one, when none is given.
        val activity = Robolectric.buildActivity(cls, intent ?: Intent()).setup().get()
        // The elvis operator binds before the comparison, so this reads (itemCount ?: 1) > 0. A
        // screen with no rv_paid_bill or no adapter yet passes at once; otherwise the wait holds
        // until at least one row exists.
        idleUntil { activity.findViewById<RecyclerView?>(R.id.rv_paid_bill)?.adapter?.itemCount ?: 1 > 0 }
        return activity
    }

    /** Pays on PayModeActivity with what the list screen passed: an unpaid order, then the stand-in's "6001". */
    private fun payOnPayMode(started: Intent): PayModeActivity {
        val pay = Robolectric.buildActivity(PayModeActivity::class.java, started).setup().get()
        pay.findViewById<Button>(R.id.btn_pay_mode_submit).performClick()
        // The screen stays open after the failure toast, so the test can still inspect it.
        idleUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
        return pay
    }

    @Test
    fun depositsPayOnlyTheSelectedUnpaidDeposit() {
        logIn()
        val list = open(DepositListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rv_paid_bill)
        assertEquals(2, rv.adapter!!.itemCount)
        // Prices appear as ￥ followed by the Double's text, so 2100 is shown as 2100.0.
        assertEquals("￥2100.0", rv.row(1).findViewById<TextView>(R.id.tv_item_deposit_price).text.toString())
        rv.row(0).performClick() // paid: not selectable
        rv.row(1).performClick()
        // The terms box is unchecked, so the pay tap only shows the terms toast and starts
        // nothing.
        list.findViewById<Button>(R.id.btn_payment).performClick()
        assertEquals("请同意条款", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(list).peekNextStartedActivity())

        list.findViewById<CheckBox>(R.id.checkbox_unpaid_bill).isChecked = true
        list.findViewById<Button>(R.id.btn_payment).performClick()
        val started = shadowOf(list).nextStartedActivity
        assertEquals(PayModeActivity::class.java.name, started.component!!.className)
        // type 0 marks a deposit payment; the bill screens below send 1.
        assertEquals(0, started.getIntExtra("type", -1))
        // Only deposit 21 is sent, because row 0 is already paid and ignores the tap.
        assertEquals(listOf(21), (started.getSerializableExtra("data") as CreatePayRequest).houseDepositIdList)

        val pay = payOnPayMode(started)
        val order = server.state.payOrders.single()
        assertEquals(listOf(21), order.houseDepositIds)
        assertEquals(2100.0, order.totalAmount, 0.0)
        // The order exists, but deposit 21 keeps payStatus 0 because the payment failed.
        assertEquals(0, server.state.deposits.first { it.id == 21 }.payStatus)
        assertFalse(pay.isFinishing)
    }

    @Test
    fun unpaidBillsOfTheChosenRoomPayTheSelectedItems() {
        logIn()
        val rooms = open(UnpaidBillRoomActivity::class.java)
        val roomList = rooms.findViewById<RecyclerView>(R.id.rv_paid_bill)
        assertEquals(2, roomList.adapter!!.itemCount)
        assertEquals("市南区香港中路公寓B座803主卧", roomList.row(1).findViewById<TextView>(R.id.room_name).text.toString())
        // Tapping a room row opens that room's unpaid bills.
        roomList.row(1).performClick()
        val toBills = shadowOf(rooms).nextStartedActivity
        assertEquals(UnpaidBillActivity::class.java.name, toBills.component!!.className)

        val bills = open(UnpaidBillActivity::class.java, toBills)
        val group = bills.findViewById<RecyclerView>(R.id.rv_paid_bill).row(0)
        assertEquals("市南区香港中路公寓B座803主卧", group.findViewById<TextView>(R.id.tv_bill_item_name).text.toString())
        // The group total is the sum of that room's unpaid items.
        assertEquals("合计：4200.0", group.findViewById<TextView>(R.id.tv_bill_item_num).text.toString())
        group.findViewById<RecyclerView>(R.id.rb_bill_item).row(1).performClick() // below the header: bill 35
        bills.findViewById<CheckBox>(R.id.checkbox_unpaid_bill).isChecked = true
        bills.findViewById<Button>(R.id.btn_payment).performClick()
        val started = shadowOf(bills).nextStartedActivity
        assertEquals(1, started.getIntExtra("type", -1))
        // The request carries the selected bill 35, deposit 21 and 1.
        assertEquals(BillCreatePayRequest(mutableListOf(35), 21, 1), started.getSerializableExtra("data"))

        payOnPayMode(started)
        val order = server.state.payOrders.single()
        assertEquals(listOf(35), order.leaseCostDetailIds)
        assertEquals(21, order.houseDepositId)
        assertEquals(2100.0, order.totalAmount, 0.0)
        // Bill 35 keeps status 0 after the failed payment.
        assertEquals(0, server.state.bills.first { it.leaseCostDetailId == 35 }.status)
    }

    @Test
    fun billSelectionFollowsSelectAllAndItemTapsWhileTheTotalCountsEveryItem() {
        logIn()
        // Opened directly with group position 0, without the room list.
        val bills = open(UnpaidBillActivity::class.java, Intent().putExtra("position", 0))
        // A lambda and not a stored view, so each call lays out the list again and fetches the
        // group row after the selection has changed.
        val group = { bills.findViewById<RecyclerView>(R.id.rv_paid_bill).row(0) }
        val pay = bills.findViewById<Button>(R.id.btn_payment)
        val selectAll = bills.findViewById<CheckBox>(R.id.cb_select_all)
        // nextStartedActivity consumes the intent, so each call reads only the request from its
        // own tap.
        fun paidIds(): List<Int> {
            pay.performClick()
            return (shadowOf(bills).nextStartedActivity.getSerializableExtra("data") as BillCreatePayRequest).leaseCostDetailIdList
        }
        pay.performClick()
        assertEquals("请同意条款", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(bills).peekNextStartedActivity())
        bills.findViewById<CheckBox>(R.id.checkbox_unpaid_bill).isChecked = true

        // With the terms agreed and nothing selected, the pay tap still starts and sends an empty
        // id list.
        assertEquals(listOf<Int>(), paidIds())
        selectAll.isChecked = true
        assertEquals(listOf(32, 33), paidIds())
        group().findViewById<RecyclerView>(R.id.rb_bill_item).row(1).performClick()
        // After select-all, tapping the first bill row below the header removes bill 32 and leaves
        // 33.
        assertEquals(listOf(33), paidIds())
        // The total stays 27000.0 whatever is selected, because it counts every item in the group.
        assertEquals("合计：27000.0", group().findViewById<TextView>(R.id.tv_bill_item_num).text.toString())
        selectAll.isChecked = false
        // Clearing select-all also clears the item that was picked one at a time.
        assertEquals(listOf<Int>(), paidIds())
    }

    @Test
    fun paidBillsShowEachRoomsPaidItemsAndTotal() {
        logIn()
        val paid = open(PaidBillActivity::class.java)
        val rv = paid.findViewById<RecyclerView>(R.id.rv_paid_bill)
        assertEquals(2, rv.adapter!!.itemCount)
        // Each room's total counts only its paid items: 27000.0 for row 0 and 2100.0 for row 1.
        assertEquals("合计：27000.0", rv.row(0).findViewById<TextView>(R.id.tv_bill_item_num).text.toString())
        val item = rv.row(1).findViewById<RecyclerView>(R.id.rb_bill_item)
        assertEquals(2, item.adapter!!.itemCount) // header + bill 34
        // Row 0 of the inner list is the header, so row 1 is bill 34.
        assertEquals("已支付", item.row(1).findViewById<TextView>(R.id.tv_bill_item_status).text.toString())
        assertEquals("合计：2100.0", rv.row(1).findViewById<TextView>(R.id.tv_bill_item_num).text.toString())
        paid.findViewById<Button>(R.id.btn_back).performClick()
        assertEquals(true, paid.isFinishing)
    }
}
