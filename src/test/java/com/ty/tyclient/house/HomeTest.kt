/*
 * Tests the home tab of the main screen together with the Houses tab it switches to. Both tabs'
 * fragments are looked up by tag right after setup, so both views exist at once, and their
 * visibility shows which one is on screen. The test opens a boutique row's detail, uses two tiles
 * to switch tabs with a type filter, and then searches from the home box. The file also holds the
 * list helpers the other house tests share: titles and rowAt lay a RecyclerView out tall enough
 * for every row before reading it.
 */
package com.ty.tyclient.house

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.bean.PageBean
import com.ty.tyclient.ui.activity.HouseDetailActivity
import com.ty.tyclient.ui.activity.MainHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The home tab's boutique list, its rows, and the tiles and search that switch to the Houses tab. */
class HomeTest : AppCase() {
    private lateinit var controller: ActivityController<MainHomeActivity>

    @After
    fun close() {
        // The controller is taken through pause, stop and destroy so the activity is torn down
        // before the next test.
        controller.pause().stop().destroy()
    }

    @Test
    fun boutiqueRowOpensDetailAndTilesAndSearchFilterTheHousesTab() {
        logIn()
        controller = Robolectric.buildActivity(MainHomeActivity::class.java).setup()
        val activity = controller.get()
        val home = activity.supportFragmentManager.findFragmentByTag("tab0")!!.requireView()
        val houses = activity.supportFragmentManager.findFragmentByTag("tab1")!!.requireView()
        val homeList = home.findViewById<RecyclerView>(R.id.rv_home_house)
        // The list fills asynchronously, so the test waits for its five rows before reading the
        // titles.
        idleUntil { homeList.adapter?.itemCount == 5 }
        assertEquals(listOf("整租·海景花园", "整租·香港中路公寓", "整租·辽宁路家园", "合租·辽宁路家园", "整租·麦岛金岸"), titles(homeList))

        // a row opens the detail with that row
        rowAt(homeList, 1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HouseDetailActivity::class.java.name, started.component!!.className)
        // Row 1 is the second title, whose planId is 3; this shows the Intent carries the row that
        // was clicked, not the first row.
        assertEquals(3, (started.getSerializableExtra("data") as PageBean.BodyBean.RowsBean).planId)

        // a tile switches to the Houses tab with that type
        val houseList = houses.findViewById<RecyclerView>(R.id.rv_house)
        // The Houses tab loads its own eleven rows while hidden; waiting for them first means the
        // later waits for 5 and 3 rows can only be met by the filtered loads.
        idleUntil { houseList.adapter?.itemCount == 11 }
        home.findViewById<View>(R.id.sl_he).performClick()
        idleUntil { houseList.adapter?.itemCount == 5 }
        assertTrue(activity.findViewById<RadioButton>(R.id.rb_main_house).isChecked)
        assertEquals(View.VISIBLE, houses.visibility)
        assertEquals(View.GONE, home.visibility)
        // Every title starting with the shared-rent prefix shows that the tile's type reached the
        // Houses tab's query.
        assertTrue(titles(houseList).all { it.startsWith("合租·") })
        home.findViewById<View>(R.id.sl_duan).performClick()
        idleUntil { houseList.adapter?.itemCount == 3 }
        assertEquals(listOf("合租·海景花园", "整租·台东小区", "合租·辽宁路家园"), titles(houseList))

        // the search box looks the building up with no other filter
        activity.findViewById<RadioButton>(R.id.rb_main_home).isChecked = true
        val search = home.findViewById<EditText>(R.id.et_search)
        search.setText("麦岛")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { houseList.adapter?.itemCount == 2 }
        assertEquals(listOf("整租·麦岛金岸", "合租·麦岛金岸"), titles(houseList))
        assertTrue(activity.findViewById<RadioButton>(R.id.rb_main_house).isChecked)
        // The type label reading its default shows that the search cleared the type picked through
        // the tiles.
        assertEquals("全部", houses.findViewById<TextView>(R.id.tv_type).text.toString())
        // The two radio buttons act as a group: Houses checked means Home is unchecked.
        assertFalse(activity.findViewById<RadioButton>(R.id.rb_main_home).isChecked)
    }
}

/** Lays the list out tall enough for every row and reads the rows' titles. */
fun titles(list: RecyclerView): List<String> {
    layOut(list)
    // Reads the children in order, which after the tall layout are all the adapter's rows.
    return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_titleName).text.toString() }
}

/**
 * Returns the clicked-row view for an adapter position; a position past the list's end has no
 * holder and fails on the !!.
 */
fun rowAt(list: RecyclerView, position: Int): View {
    layOut(list)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/**
 * The 20000-pixel exact height is far taller than any list these tests build, so every row is
 * bound and becomes a child instead of only those that fit a real screen.
 */
private fun layOut(list: RecyclerView) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 20000)
}
