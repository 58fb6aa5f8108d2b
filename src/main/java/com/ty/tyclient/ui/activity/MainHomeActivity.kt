/*
 * Hosts the four bottom tabs in one container, keeping every fragment added and switching by hide
 * and show so each keeps its views and state. The RadioGroup's checked id maps through mTabIds to
 * an index, and showTab hides the current fragment, shows the chosen one and records mIndex. A
 * HouseEvent from EventBus checks the matching radio button, which fires the same listener, so
 * user and event switches take one path.
 */
package com.ty.tyclient.ui.activity

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseActivity
import com.ty.tyclient.bean.event.HouseEvent
import com.ty.tyclient.fragment.HomeFragment
import com.ty.tyclient.fragment.HouseFragment
import com.ty.tyclient.fragment.MeFragment
import com.ty.tyclient.fragment.OwnerFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页：首页、找房、业主、我的四个页签，底部栏切换
 */
class MainHomeActivity : BaseActivity() {

    /**
     * Order matters: index i here is fragment i in mFragments, tag "tab$i" and HouseEvent.position
     * i.
     */
    private val mTabIds = intArrayOf(R.id.rb_main_home, R.id.rb_main_house, R.id.rb_main_owner, R.id.rb_main_me)
    private lateinit var mFragments: List<Fragment>
    private var mIndex = 0

    override fun getLayout(): Int {
        return R.layout.activity_main_home
    }

    override fun initData(savedInstanceState: Bundle?) {
        // All four are added at once, so HouseFragment is already registered on EventBus when
        // HomeFragment posts a HouseEvent. After a restore the manager brings them back by tag.
        val manager = supportFragmentManager
        mFragments = listOf(
            manager.findFragmentByTag("tab0") ?: HomeFragment(),
            manager.findFragmentByTag("tab1") ?: HouseFragment(),
            manager.findFragmentByTag("tab2") ?: OwnerFragment(),
            manager.findFragmentByTag("tab3") ?: MeFragment()
        )
        val transaction = manager.beginTransaction()
        mFragments.forEachIndexed { i, fragment ->
            if (!fragment.isAdded) {
                transaction.add(R.id.fl_main_container, fragment, "tab$i")
            }
            if (i == mIndex) transaction.show(fragment) else transaction.hide(fragment)
        }
        // commit() runs the transaction later on the main thread, so the fragments are attached
        // shortly after initData returns.
        transaction.commit()

        findViewById<RadioGroup>(R.id.rg_main).setOnCheckedChangeListener { _, checkedId ->
            val index = mTabIds.indexOf(checkedId)
            // An id missing from mTabIds gives -1 and is ignored.
            if (index >= 0) {
                showTab(index)
            }
        }
    }

    private fun showTab(index: Int) {
        // Choosing the tab that is already shown neither redoes the transaction nor refreshes
        // MeFragment again.
        if (index == mIndex) return
        supportFragmentManager.beginTransaction()
            .hide(mFragments[mIndex])
            .show(mFragments[index])
            .commit()
        mIndex = index
        // 我的：每次显示都刷新个人信息
        if (index == 3) {
            (mFragments[3] as MeFragment).getInfo()
        }
    }

    // 从其他页面（如实名认证）回来时，我的页签也刷新
    override fun onRestart() {
        super.onRestart()
        if (mIndex == 3) {
            (mFragments[3] as MeFragment).getInfo()
        }
    }

    /**
     * 首页的分类和搜索：切到position所指的页签（找房为1）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHouseEvent(event: HouseEvent) {
        // A position outside 0 to 3 is dropped; checking a button that is already checked fires no
        // change event, so nothing switches.
        if (event.position in mTabIds.indices) {
            findViewById<RadioButton>(mTabIds[event.position]).isChecked = true
        }
    }
}
