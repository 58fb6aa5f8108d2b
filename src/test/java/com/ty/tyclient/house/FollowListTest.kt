/*
 * Tests the followed-houses screen as it is reached from the Me tab. The main screen is built and
 * Me is selected. Then the follow row is clicked, and the Intent it starts is used to build the
 * follow screen. The filter bars are driven through popup menus and the region picker, and after
 * each step the test waits until the row titles match the expected list. Both controllers are
 * recorded in creation order so that teardown closes them newest first.
 */
package com.ty.tyclient.house

import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.bean.PageBean
import com.ty.tyclient.ui.activity.FollowListActivity
import com.ty.tyclient.ui.activity.HouseDetailActivity
import com.ty.tyclient.ui.activity.MainHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPopupMenu

/** The followed houses, opened from Me, with the house list's filters and paging. */
class FollowListTest : AppCase() {
    /**
     * Filled by openFromMe in creation order; close walks it backwards, so the follow screen is
     * torn down before the main screen that started it.
     */
    private val controllers = mutableListOf<ActivityController<*>>()
    private lateinit var follow: FollowListActivity
    private lateinit var list: RecyclerView

    @After
    fun close() {
        controllers.reversed().forEach { it.pause().stop().destroy() }
    }

    private fun openFromMe(firstPage: Int) {
        logIn()
        val main = Robolectric.buildActivity(MainHomeActivity::class.java).setup().also { controllers += it }.get()
        main.findViewById<View>(R.id.rb_main_me).performClick()
        // Idling the main looper lets the Me fragment attach and build its view before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        main.supportFragmentManager.findFragmentByTag("tab3")!!.requireView().findViewById<View>(R.id.rl_follow).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(FollowListActivity::class.java.name, intent.component!!.className)
        follow = Robolectric.buildActivity(FollowListActivity::class.java, intent).setup().also { controllers += it }.get()
        list = follow.findViewById(R.id.rv_house)
        // The list fills asynchronously, so the wait is for the first page's row count, not merely
        // for the screen to exist.
        idleUntil { list.adapter?.itemCount == firstPage }
    }

    private fun pick(bar: Int, item: Int, titles: List<String>) {
        follow.findViewById<View>(bar).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The menu is not tapped through the UI; its registered listener is called directly with
        // the item, as a tap on that item would do.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        idleUntil { titles(list) == titles }
    }

    @Test
    fun listsTheFollowedHousesWithFiltersAndOpensOne() {
        // Each entry is a member id followed by a plan id, in the same form addPlans writes.
        server.state.favourites.add(intArrayOf(1, 5)) // with 1 and 3 from the seed: rents 3200, 5200, 1400
        openFromMe(3)
        assertEquals(listOf("整租·海景花园", "整租·香港中路公寓", "整租·台东小区"), titles(list))
        // The expected list is empty because none of the three followed houses has the type behind
        // type2.
        pick(R.id.ll_type, R.id.type2, listOf())
        assertEquals("合租", follow.findViewById<TextView>(R.id.tv_type).text.toString())
        pick(R.id.ll_type, R.id.type1, listOf("整租·海景花园", "整租·香港中路公寓", "整租·台东小区"))
        pick(R.id.ll_rent, R.id.rent4, listOf("整租·海景花园"))
        pick(R.id.ll_rent, R.id.rent0, listOf("整租·海景花园", "整租·香港中路公寓", "整租·台东小区"))
        // sort2 orders rent from high to low (5200, 3200, 1400) and sort3 from low to high (1400,
        // 3200, 5200), which gives the two expected title orders.
        pick(R.id.ll_sort, R.id.sort2, listOf("整租·香港中路公寓", "整租·海景花园", "整租·台东小区"))
        pick(R.id.ll_sort, R.id.sort3, listOf("整租·台东小区", "整租·海景花园", "整租·香港中路公寓"))

        // a leaf region is picked at once
        idleUntil { follow.findViewById<View>(R.id.ll_position).performClick(); shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        // The picker's rows are looked up in the popup window's content once the retried click has
        // opened it.
        val regions = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<ListView>(R.id.lv_picker)
        for (name in listOf("青岛市", "市南区", "八大关")) {
            // Each name is found by scanning the adapter's items, so the test does not depend on
            // row order; first throws if a name is missing from the current level.
            regions.performItemClick(null, (0 until regions.adapter.count).first { regions.adapter.getItem(it) == name }, 0)
        }
        idleUntil { titles(list) == listOf("整租·海景花园") }
        assertEquals("八大关", follow.findViewById<TextView>(R.id.tv_position).text.toString())

        rowAt(list, 0).performClick()
        val detail = shadowOf(follow).nextStartedActivity
        assertEquals(HouseDetailActivity::class.java.name, detail.component!!.className)
        // The one remaining row is the house with planId 1, and the Intent carries that row.
        assertEquals(1, (detail.getSerializableExtra("data") as PageBean.BodyBean.RowsBean).planId)
    }

    @Test
    fun pagesLikeTheHouseList() {
        addPlans(24, follow = true) // 26 followed
        openFromMe(20)
        // The callback runs once the empty load-more has been checked, adding 20 more followed
        // houses so the next load-more has a page 3 to bring.
        pageThrough(follow.findViewById(R.id.srl_house), list) { addPlans(20, follow = true) }
    }
}
