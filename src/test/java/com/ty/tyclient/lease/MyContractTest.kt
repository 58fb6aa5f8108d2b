/*
 * A Robolectric test for the contract lists opened from MyContractActivity. The rl_1 row opens the
 * valid-contract list and the rl_0 row opens the unsigned-contract list. The list helper logs in,
 * follows the row and lays out the RecyclerView so that rows can be tapped. A valid contract opens
 * its view page with a title menu for download, bills and home. An unsigned contract opens its
 * signing page with the menu hidden, and moves on to Signing5Activity once the page's image is
 * reported as loaded.
 */
package com.ty.tyclient.lease

import android.app.DownloadManager
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.ty.tyclient.AppCase
import com.ty.tyclient.R
import com.ty.tyclient.ui.activity.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MyContractTest : AppCase() {

    /** Opens a list from MyContractActivity's row and waits for its rows. */
    private fun list(row: Int): MyContractListActivity {
        logIn()
        val contracts = Robolectric.buildActivity(MyContractActivity::class.java).setup().get()
        contracts.click(row)
        val list = contracts.follow<MyContractListActivity>()
        // The adapter is set only after the list reply arrives, so no rows exist before that.
        idleUntil { list.findViewById<RecyclerView>(R.id.rv_contract).adapter != null }
        // Without a measure and layout pass, findViewHolderForAdapterPosition returns null; 1080
        // by 1920 fits the few rows used here.
        list.findViewById<RecyclerView>(R.id.rv_contract).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        return list
    }

    private fun MyContractListActivity.openRow(position: Int): ContractDetailActivity {
        val rv = findViewById<RecyclerView>(R.id.rv_contract)
        // The click goes to the inner rl_item view, which holds the listener, and not to the item
        // view itself.
        rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.rl_item).performClick()
        return follow()
    }

    @Test
    fun showsAValidContractAndItsMenuDownloadsGoesHomeAndToBills() {
        val list = list(R.id.rl_1)
        assertEquals("我的有效合同", list.text(R.id.tv_title))
        val rv = list.findViewById<RecyclerView>(R.id.rv_contract)
        assertEquals(2, rv.adapter!!.itemCount)
        val title = rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.TextView>(R.id.rv_contract_title)
        assertEquals("租赁合同1", title.text.toString())

        val detail = list.openRow(0)
        val web = detail.findViewById<WebView>(R.id.web_view)
        idleUntil { web.url != null }
        assertEquals(server.baseUrl() + "contract/view/HT2025060110", web.url)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.img_title_right).visibility)

        detail.click(R.id.img_title_right)
        // The title menu is a PopupWindow, so it is read from the application shadow's latest
        // popup and not from the activity.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        menu.findViewById<View>(R.id.ll_download).performClick()
        val downloads = shadowOf(detail.getSystemService(DownloadManager::class.java))
        idleUntil { downloads.requestCount == 1 }
        // The request is looked up by the task id the screen keeps, and its URI is the contract's
        // PDF under the server base.
        assertEquals(server.baseUrl() + "contract/pdf/HT2025060110.pdf", shadowOf(downloads.getRequest(detail.mTaskId)).uri.toString())
        // Starting the download did not change the page shown in the WebView.
        assertEquals(server.baseUrl() + "contract/view/HT2025060110", web.url)
        menu.findViewById<View>(R.id.ll_see_bill).performClick()
        detail.follow<UnpaidBillRoomActivity>()
        menu.findViewById<View>(R.id.ll_back_main).performClick()
        // follow already consumed the bill intent, so the next started intent is the one for the
        // home screen.
        assertEquals(MainHomeActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }

    @Test
    fun unsignedContractOpensItsSigningPageWithoutMenuAndMovesOnOnceSigned() {
        val list = list(R.id.rl_0)
        assertEquals("我的未签合同", list.text(R.id.tv_title))
        assertEquals(1, list.findViewById<RecyclerView>(R.id.rv_contract).adapter!!.itemCount)
        val detail = list.openRow(0)
        val web = detail.findViewById<WebView>(R.id.web_view)
        idleUntil { web.url != null }
        assertEquals(server.baseUrl() + "contract/sign/HT2026090112", web.url)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.img_title_right).visibility)

        // The WebView's part: the signing page, then its success icon.
        val page = java.net.URL(web.url).readText()
        // Contract 12 has status 1 at this point, before any image from the page is reported as
        // loaded.
        assertEquals(1, server.state.contracts.first { it.id == 12 }.status)
        // Reports the page's first img src as loaded, which is what the screen watches for before
        // it moves on with contract id 12.
        shadowOf(web).webViewClient.onLoadResource(web, Regex("<img src=\"([^\"]+)\"").find(page)!!.groupValues[1])
        assertEquals(12, shadowOf(detail).peekNextStartedActivity().getIntExtra("id", 0))
        detail.follow<Signing5Activity>()
        assertTrue(detail.isFinishing)
    }
}
