/*
 * Tests the Houses tab of the main screen: filters from three popup menus, a region picker built
 * from a tree the server returns, keyword search, and paging with pull-to-refresh. Menus are
 * driven by calling their item-click listener directly, and the region picker by clicking named
 * rows; after each step the test waits for the row titles to match. The file also holds two
 * helpers shared with the follow list. addPlans grows the server's plan list by copying its first
 * plan, and pageThrough walks load-more and refresh through a SmartRefreshLayout.
 */
package com.ty.tyclient.house

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.ui.activity.MainHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPopupMenu
import java.time.Duration

/** The Houses tab's menus, region picker and search; and its paging. */
class HouseListTest : AppCase() {
    private lateinit var controller: ActivityController<MainHomeActivity>
    private lateinit var page: View
    private lateinit var list: RecyclerView

    @After
    fun close() {
        controller.pause().stop().destroy()
    }

    /**
     * firstPage defaults to the 11 rows the seed shows; a test that adds plans passes the size of
     * a full first page instead.
     */
    private fun openHousesTab(firstPage: Int = 11) {
        controller = Robolectric.buildActivity(MainHomeActivity::class.java).setup()
        // The Houses radio button is clicked before the tab's fragment view is looked up by tag.
        controller.get().findViewById<RadioButton>(R.id.rb_main_house).performClick()
        page = controller.get().supportFragmentManager.findFragmentByTag("tab1")!!.requireView()
        list = page.findViewById(R.id.rv_house)
        idleUntil { list.adapter?.itemCount == firstPage }
    }

    private fun pick(bar: Int, item: Int) {
        page.findViewById<View>(bar).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the menu's registered listener with the item, as a tap on it would, without
        // touching the popup's views.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
    }

    private fun pickRegion(vararg names: String) {
        // the picker opens once the region tree has come
        idleUntil { page.findViewById<View>(R.id.ll_position).performClick(); shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val regions = window.contentView.findViewById<ListView>(R.id.lv_picker)
        for (name in names) {
            // first throws if the name is not among the current level's rows, which fails the test
            // at that level.
            val position = (0 until regions.adapter.count).first { regions.adapter.getItem(it) == name }
            regions.performItemClick(null, position, 0)
        }
        // The window closing after the last name shows that the pick was final, not a step into a
        // further level.
        assertEquals(false, window.isShowing)
    }

    private fun text(id: Int) = page.findViewById<TextView>(id).text.toString()

    @Test
    fun menusRegionAndSearchFilterTheList() {
        openHousesTab()
        pick(R.id.ll_type, R.id.type4)
        idleUntil { titles(list) == listOf("整租·香港中路公寓", "合租·台东小区", "整租·麦岛金岸") }
        pick(R.id.ll_type, R.id.type1)
        // Six rows is the count for the type type1 selects; the titles are checked only after the
        // rent filter narrows them.
        idleUntil { list.adapter!!.itemCount == 6 }
        assertEquals("整租", text(R.id.tv_type))
        pick(R.id.ll_rent, R.id.rent4)
        idleUntil { titles(list) == listOf("整租·海景花园", "整租·石老人社区") }
        pick(R.id.ll_sort, R.id.sort2)
        idleUntil { titles(list) == listOf("整租·石老人社区", "整租·海景花园") }
        assertEquals("租金从高到低", text(R.id.tv_sort))

        // 青岛市 opens its districts, 崂山区 its areas; the district's own first row picks all of it
        pickRegion("青岛市", "崂山区", "崂山区")
        idleUntil { titles(list) == listOf("整租·石老人社区") }
        assertEquals("崂山区", text(R.id.tv_position))
        pick(R.id.ll_rent, R.id.rent0)
        // Resetting rent with rent0 keeps the region and type, so the list grows to that
        // district's two houses of this type.
        idleUntil { titles(list) == listOf("整租·麦岛金岸", "整租·石老人社区") }
        pick(R.id.ll_sort, R.id.sort3)
        idleUntil { titles(list) == listOf("整租·石老人社区", "整租·麦岛金岸") }

        // search drops every filter and resets the labels
        val search = page.findViewById<EditText>(R.id.et_search)
        search.setText("台东")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { titles(list) == listOf("整租·台东小区", "合租·台东小区") }
        assertEquals(listOf("位置", "全部", "租金", "默认排序"), listOf(R.id.tv_position, R.id.tv_type, R.id.tv_rent, R.id.tv_sort).map { text(it) })
    }

    @Test
    fun firstPageReplacesLoadMoreAppendsAndAnEmptyPageKeepsThePage() {
        addPlans(15) // 26 shown: pages of 20
        openHousesTab(20)
        pageThrough(page.findViewById(R.id.srl_house), list) { addPlans(20) }
        server.stop() // a failed refresh closes the header and keeps the rows
        val srl = page.findViewById<SmartRefreshLayout>(R.id.srl_house)
        srl.autoRefresh()
        // autoRefresh begins with an animation; a second of idling lets the request go out before
        // the wait starts polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Each poll advances the looper by 50 ms so the header's closing animation can finish and
        // the state can return to None.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); srl.state == RefreshState.None }
        // Twenty rows are what pageThrough's final refresh left; the failed refresh does not clear
        // them.
        assertEquals(20, list.adapter!!.itemCount)
    }
}

/** Adds [n] shown houses after the seed's, named 新楼<planId>, each followed by member 1 when [follow]. */
fun AppCase.addPlans(n: Int, follow: Boolean = false) {
    // Every new plan is a deep copy of the first one, so it keeps that plan's other fields, and
    // its title reads 整租·新楼<id> as pageThrough expects.
    val first = server.state.plans.first()
    repeat(n) {
        // The id is one past the list size, read before the add, so consecutive copies get
        // consecutive ids.
        val id = server.state.plans.size + 1
        server.state.plans.add(first.deepCopy().apply {
            addProperty("planId", id)
            addProperty("appBuildingName", "新楼$id")
            remove("boutique")
        })
        if (follow) server.state.favourites.add(intArrayOf(1, id))
    }
}

/**
 * From a first page of 20 of 26 houses: load-more appends the last 6, an empty page 3 leaves the
 * page at 3, so once [more] adds 20 houses load-more brings page 3; a refresh replaces all with page 1.
 */
fun AppCase.pageThrough(srl: SmartRefreshLayout, list: RecyclerView, more: () -> Unit) {
    // The first title is kept to show later that load-more leaves the top in place and refresh
    // brings it back.
    val first = titles(list).first()
    // Idles a second so the gesture and request start, waits for the expected count, then idles
    // three seconds so the header or footer finishes closing before the next swipe.
    fun swipe(start: () -> Unit, count: Int) {
        start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil { list.adapter!!.itemCount == count }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }
    // 20 rows plus the 6 on page 2 make 26, and the last row is the newest plan.
    swipe({ srl.autoLoadMore() }, 26)
    assertEquals("整租·新楼${server.state.plans.size}", titles(list).last())
    assertEquals(first, titles(list).first())
    // Page 3 of a 26-row list is empty, so the count must stay at 26.
    swipe({ srl.autoLoadMore() }, 26)
    more()
    // With 20 more houses, 46 in all, page 3 holds rows 41 to 46: 26 + 6 = 32. Only a page still
    // at 3 yields those rows; page 4 would be empty.
    swipe({ srl.autoLoadMore() }, 32)
    assertEquals("整租·新楼${server.state.plans.size}", titles(list).last())
    // Refresh replaces everything with page 1, so the count drops back to 20.
    swipe({ srl.autoRefresh() }, 20)
    assertEquals(first, titles(list).first())
}
