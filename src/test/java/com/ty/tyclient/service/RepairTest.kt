/*
 * Robolectric tests for the repair list and the repair form, run against AppCase's stub server,
 * whose state they read to check what was saved. The list test opens the list through openList and
 * uses row() and popupConfirm to click buttons inside rows and confirm the app's own PopupWindow.
 * The form tests build MyRepairActivity from an intent and feed it picker results, dialogs and a
 * fake image by hand. They submit with the title bar's right action and wait until the screen
 * finishes.
 */
package com.ty.tyclient.service

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.bar.TitleBar
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.bean.RepairListBeanRow
import com.ty.tyclient.ui.activity.MyRepairActivity
import com.ty.tyclient.ui.activity.RepairListActivity
import com.ty.tyclient.ui.activity.SelectLeaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream

class RepairTest : AppCase() {

    /**
     * Lays out the list at a fixed 1080 by 6000 px so rows get view holders without a window; an
     * index with no bound holder makes the !! throw.
     */
    private fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Clicks the title bar's child at index 2: on the list it starts a new repair, and on the form
     * it submits.
     */
    private fun Activity.titleRight() = findViewById<TitleBar>(R.id.titleBar).getChildAt(2).performClick()

    /**
     * Checks the subtitle of the last PopupWindow the app showed, then clicks its OK view;
     * dialling and deleting go ahead only after this click.
     */
    private fun popupConfirm(expectTitle: String) {
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertEquals(expectTitle, popup.contentView.findViewById<TextView>(R.id.pop_sub_title).text.toString())
        popup.contentView.findViewById<View>(R.id.tv_pop_ok).performClick()
    }

    private fun openList(): RepairListActivity {
        val list = Robolectric.buildActivity(RepairListActivity::class.java).setup().get()
        // The server holds three repairs in all, and the first tab shows one of them once loaded;
        // mAdapter is read straight off the activity.
        idleUntil { list.mAdapter.itemCount == 1 }
        return list
    }

    private fun content(list: RepairListActivity) =
        list.findViewById<RecyclerView>(R.id.rv_repair).row(0).findViewById<TextView>(R.id.tv_repair_content).text.toString()

    @Test
    fun repairListFiltersByTabDialsEditsAddsAndDeletesAfterConfirming() {
        logIn()
        val list = openList()
        assertEquals("卫生间水龙头漏水", content(list))
        // Each tab button reloads the list with its own filter, so the content is polled until the
        // new row arrives.
        list.findViewById<RadioButton>(R.id.search_repair_btn2).performClick()
        idleUntil { content(list) == "空调不制热" }
        list.findViewById<RadioButton>(R.id.search_repair_btn3).performClick()
        idleUntil { content(list) == "门锁损坏" }
        list.findViewById<RadioButton>(R.id.search_repair_btn1).performClick()
        idleUntil { content(list) == "卫生间水龙头漏水" }
        val rv = list.findViewById<RecyclerView>(R.id.rv_repair)

        rv.row(0).findViewById<View>(R.id.item_repair_call1).performClick()
        popupConfirm("是否拨打13800000001?")
        // The intent is ACTION_DIAL with the row's number, which opens the dialer with the number
        // filled in and places no call.
        val dial = shadowOf(list).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:13800000001"), dial.data)

        rv.row(0).findViewById<View>(R.id.item_repair_update).performClick()
        val edit = shadowOf(list).nextStartedActivity
        assertEquals(MyRepairActivity::class.java.name, edit.component!!.className)
        // The edit intent carries isUpdate true, the row's lease id 10 and the whole row bean,
        // here repair 40.
        assertTrue(edit.getBooleanExtra("isUpdate", false))
        assertEquals(10, edit.getIntExtra("leaseId", 0))
        assertEquals(40, edit.getParcelableExtra<RepairListBeanRow>("data")!!.id)

        list.titleRight() // the title bar's "新增"
        val add = shadowOf(list).nextStartedActivity
        assertEquals(MyRepairActivity::class.java.name, add.component!!.className)
        // With true as the default, this passes only if isUpdate was put as false, not left out.
        assertEquals(false, add.getBooleanExtra("isUpdate", true))

        rv.row(0).findViewById<View>(R.id.item_repair_delete).performClick()
        popupConfirm("确认删除？")
        // Deleting the only row on this tab empties the list, and repair 40 is gone from the
        // server.
        idleUntil { list.mAdapter.itemCount == 0 }
        assertTrue(server.state.repairs.none { it.id == 40 })
    }

    @Test
    fun newRepairChecksItsFieldsThenSavesContractTimeContentAndUploadedPhoto() {
        logIn()
        val repair = Robolectric.buildActivity(MyRepairActivity::class.java,
            Intent().putExtra("isUpdate", false)).setup().get()
        // The form checks contract, then repair time, then content, in that order, and each check
        // stops the save with its own toast.
        repair.titleRight()
        assertEquals("请选择合同", ShadowToast.getTextOfLatestToast())
        repair.findViewById<View>(R.id.btn_repair_select_contract).performClick()
        val select = shadowOf(repair).nextStartedActivityForResult
        assertEquals(SelectLeaseActivity::class.java.name, select.intent.component!!.className)
        // The picked lease comes back as leaseId and leaseName extras, and the name is shown after
        // the 合同地址: label.
        shadowOf(repair).receiveResult(select.intent, Activity.RESULT_OK,
            Intent().putExtra("leaseId", 11).putExtra("leaseName", "市南区香港中路公寓B座803主卧"))
        assertEquals("合同地址:市南区香港中路公寓B座803主卧",
            repair.findViewById<TextView>(R.id.tv_repair_lease_name).text.toString())

        repair.titleRight()
        assertEquals("请选择报修时间", ShadowToast.getTextOfLatestToast())
        repair.findViewById<View>(R.id.rl_repair_time).performClick()
        (ShadowAlertDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePicker months start at 0, so 0 is January, which the saved text shows as -01-.
            updateDate(2026, 0, 15)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Dialog button clicks run through a handler, so the looper is idled to apply the date and
        // let the time dialog appear.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowAlertDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(9, 30)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2026-01-15 09:30:00", repair.findViewById<TextView>(R.id.tv_repair_time).text.toString())

        repair.titleRight()
        assertEquals("请输入报修内容", ShadowToast.getTextOfLatestToast())
        repair.findViewById<EditText>(R.id.ed_repair_content).setText("厨房下水道堵塞")

        val photos = repair.findViewById<RecyclerView>(R.id.rv_repair_img)
        // With no photos, the add tile is the only row; clicking it asks for an image with
        // ACTION_GET_CONTENT for a result.
        photos.row(0).performClick() // the add tile
        val pick = shadowOf(repair).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val image = Uri.parse("content://media/external/images/media/7")
        // Opening this uri now yields three bytes, which the form uploads once it receives the
        // picked uri, leaving two rows: the photo and the add tile.
        shadowOf(repair.contentResolver).registerInputStreamSupplier(image) { ByteArrayInputStream(byteArrayOf(1, 2, 3)) }
        shadowOf(repair).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(image))
        idleUntil { photos.adapter!!.itemCount == 2 }
        // The server keeps one entry per uploaded file; single() proves exactly one upload, and
        // the URL built from it is what the saved repair must list.
        val url = server.baseUrl() + "files/" + server.state.files.keys.single()

        repair.titleRight()
        idleUntil { repair.isFinishing }
        val saved = server.state.repairs.last()
        assertEquals(listOf(11, "2026-01-15 09:30:00", "厨房下水道堵塞", listOf(url)),
            listOf(saved.contractLeaseId, saved.easyRepairTime, saved.repairContent, saved.pictureList))
        assertEquals("成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editingARepairShowsItAndUpdatesIt() {
        logIn()
        val list = openList()
        list.findViewById<RecyclerView>(R.id.rv_repair).row(0).findViewById<View>(R.id.item_repair_update).performClick()
        val repair = Robolectric.buildActivity(MyRepairActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertEquals("卫生间水龙头漏水", repair.findViewById<EditText>(R.id.ed_repair_content).text.toString())
        assertEquals("2026-01-10 09:00:00", repair.findViewById<TextView>(R.id.tv_repair_time).text.toString())
        val photos = repair.findViewById<RecyclerView>(R.id.rv_repair_img)
        // Repair 40 has one picture, which shows together with the add tile as two rows.
        assertEquals(2, photos.adapter!!.itemCount)
        // Row 0 is the picture; its close view removes it, leaving only the add tile and an empty
        // picture list to save.
        photos.row(0).findViewById<View>(R.id.img_upload_close).performClick()
        assertEquals(1, photos.adapter!!.itemCount)
        repair.findViewById<EditText>(R.id.ed_repair_content).setText("水龙头仍在漏水")
        repair.titleRight()
        idleUntil { repair.isFinishing }
        val updated = server.state.repairs.single { it.id == 40 }
        assertEquals(listOf(10, "水龙头仍在漏水", listOf<String>()),
            listOf(updated.contractLeaseId, updated.repairContent, updated.pictureList))
        // Updating rewrites repair 40 in place, so the server still holds its three repairs.
        assertEquals(3, server.state.repairs.size)
    }
}
