/*
 * Tests the house detail screen, opened the same way the home list opens it. It checks the text
 * fields and toggles following against the test server's favourites. It then drives the picture
 * banner and its full preview, switches to the video tab and plays full screen, and dials the
 * broker through a confirmation popup. Last, it follows the booking and signing buttons.
 * openDetail builds the main screen, waits for the home rows and the stored member info, clicks a
 * row, and builds the detail from the started Intent. Both of its controllers go into the caller's
 * list so teardown can close them newest first.
 */
package com.ty.tyclient.house

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseApplication
import com.ty.tyclient.bean.PageBean
import com.ty.tyclient.ui.activity.HouseDetailActivity
import com.ty.tyclient.ui.activity.LookHouseActivity
import com.ty.tyclient.ui.activity.MainHomeActivity
import com.ty.tyclient.ui.activity.Signing1Activity
import com.youth.banner.Banner
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import xyz.doikki.videoplayer.player.VideoView
import java.time.Duration

/** The detail of a house opened from the home list. */
class HouseDetailTest : AppCase() {
    /**
     * Filled by openDetail in creation order and closed in reverse in close.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @After
    fun close() {
        controllers.reversed().forEach { it.pause().stop().destroy() }
    }

    /**
     * Reads which drawable resource the follow icon's background was created from, so the followed
     * state can be compared by resource id.
     */
    private fun icon(detail: HouseDetailActivity) =
        shadowOf(detail.findViewById<View>(R.id.img_is_Favorite).background).createdFromResId

    /**
     * Returns the Intent the click started; nextStartedActivity consumes it, so each call sees
     * only the Intent from its own click.
     */
    private fun started(detail: HouseDetailActivity, click: Int): Intent {
        detail.findViewById<View>(click).performClick()
        return shadowOf(detail).nextStartedActivity
    }

    @Test
    fun showsTheHouseFollowsDialsAndGoesToBookingAndSigning() {
        logIn()
        val detail = openDetail(0, controllers)
        fun text(id: Int) = detail.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("整租·海景花园", "¥ 3200", "2室1厅1卫", "89.5m²", "5/18", "小区距中山公园站步行约500米", "有", "集中供暖", "随时入住", "2012年建筑"),
            listOf(R.id.tv_detail_name, R.id.tv_detail_price, R.id.tv_house_type, R.id.tv_detail_area, R.id.tv_detail_flower, R.id.tv_detail_station,
                R.id.tv_dianti, R.id.tv_gongnuan, R.id.tv_ru_zhu, R.id.tv_niandai).map { text(it) })

        // followed in the seed: the followed icon, then unfollow and follow again
        idleUntil { icon(detail) == R.mipmap.attention_icon_0 }
        // No toast yet means loading the followed state shows nothing; only the clicks below
        // produce toasts.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        detail.findViewById<View>(R.id.ll_follow).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "取消关注" }
        assertEquals(R.mipmap.attention_icon, icon(detail))
        // Favourites hold member id then plan id, so this looks for member 1's follow of plan 1 in
        // the server's state.
        assertFalse(server.state.favourites.any { it[0] == 1 && it[1] == 1 })
        detail.findViewById<View>(R.id.ll_follow).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "关注成功" }
        assertTrue(server.state.favourites.any { it[0] == 1 && it[1] == 1 })

        // the banner's counter and the full preview from the picture shown
        val banner = detail.findViewById<Banner<*, *>>(R.id.housing_details_photo_banner)
        assertEquals("1/3", text(R.id.tv_img_number))
        // The banner changes page with an animation, so the looper is idled for a second before
        // the counter is read.
        banner.setCurrentItem(banner.currentItem + 1, true) // as a swipe does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("2/3", text(R.id.tv_img_number))
        // The banner's ViewPager2 keeps its pages in an inner RecyclerView; clicking the holder at
        // the current item opens the preview from the picture on screen.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        pages.findViewHolderForAdapterPosition(banner.currentItem)!!.itemView.performClick()
        val preview = ShadowDialog.getLatestDialog()
        assertTrue(preview.isShowing)
        // The preview's content view is a RecyclerView of the three pictures; after a full-screen
        // layout its first visible position is 1, the second picture, matching the banner's 2/3.
        val pictures = preview.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        assertEquals(3, pictures.adapter!!.itemCount)
        pictures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pictures.layout(0, 0, 1080, 1920)
        assertEquals(1, (pictures.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        preview.dismiss()

        // the video tab shows the cover in place of the pictures, and plays full screen
        val titles = (detail.findViewById<MagicIndicator>(R.id.housing_details_indicator).navigator as ViewGroup).getChildAt(1) as ViewGroup
        titles.getChildAt(1).performClick()
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.housing_details_video_layout).visibility)
        assertEquals(View.GONE, banner.visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.housing_details_photo_number_layout).visibility)
        // the platform player knows the video the server serves
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "video/house.mp4"), ShadowMediaPlayer.MediaInfo(2000, 0))
        detail.findViewById<View>(R.id.housing_details_video_play).performClick()
        val video = detail.findViewById<VideoView>(R.id.housing_details_video_view)
        assertTrue(video.isFullScreen)
        // back leaves full screen and keeps the video; the screen stays
        detail.onBackPressed()
        assertFalse(video.isFullScreen)
        assertFalse(detail.isFinishing)
        // A play state other than idle shows that playback started and was kept after leaving full
        // screen.
        assertTrue(video.currentPlayState != VideoView.STATE_IDLE)
        titles.getChildAt(0).performClick()
        assertEquals(View.VISIBLE, banner.visibility)

        // dial the broker through the confirmation
        detail.findViewById<View>(R.id.ll_call_phone).performClick()
        val ask = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // The popup's subtitle carries the broker's number, and the dial Intent below uses the
        // same number.
        assertEquals("是否拨打13900000001?", ask.contentView.findViewById<TextView>(R.id.pop_sub_title).text.toString())
        ask.contentView.findViewById<View>(R.id.tv_pop_ok).performClick()
        val dial = shadowOf(detail).nextStartedActivity
        // The confirmation starts a dial Intent, which opens the dialer with the number rather
        // than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13900000001", dial.dataString)

        // booking and signing get the same house
        for ((button, screen) in listOf(R.id.ll_look_room to LookHouseActivity::class.java, R.id.btn_Signing to Signing1Activity::class.java)) {
            val next = started(detail, button)
            assertEquals(screen.name, next.component!!.className)
            assertEquals(1, (next.getSerializableExtra("data") as PageBean.BodyBean.RowsBean).planId)
        }
    }
}

/** Opens the detail as the home list does, once Me has stored the member's info. */
fun AppCase.openDetail(row: Int, controllers: MutableList<ActivityController<*>>): HouseDetailActivity {
    val home = Robolectric.buildActivity(MainHomeActivity::class.java).setup().also { controllers += it }.get()
    val list = home.supportFragmentManager.findFragmentByTag("tab0")!!.requireView().findViewById<RecyclerView>(R.id.rv_home_house)
    // Both conditions are polled together, so the row is never clicked before the stored info
    // exists.
    idleUntil { list.adapter?.itemCount == 5 && BaseApplication.sharedPreferencesHelper.getSharedPreference("info", "") != "" }
    rowAt(list, row).performClick()
    val intent = shadowOf(home).nextStartedActivity
    return Robolectric.buildActivity(HouseDetailActivity::class.java, intent).setup().also { controllers += it }.get()
}
