/*
 * Robolectric tests that open MainActivity against AppHost's server and check the companion lists
 * on its two tabs. Loads arrive after the screen opens, so each test first waits on a list until
 * its adapter holds the expected row count and only then reads names or clicks rows. The filter
 * helper plays FilterActivity as a for-result screen and presses confirm, and destination answers
 * that screen's end-city picker from inside it. The together-tab tests depend on whether
 * AppHost.login ran before MainActivity opened.
 */
package com.lorveto.travel.together

import com.lorveto.travel.*
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lorveto.travel.AppHost
import com.lorveto.travel.AppTest
import com.lorveto.travel.R
import com.lorveto.travel.home.ui.act.UserInfoActivity
import com.lorveto.travel.login.ui.act.LoginActivity
import com.lorveto.travel.main.ui.act.MainActivity
import com.lorveto.travel.together.ui.act.FilterActivity
import com.lorveto.travel.together.ui.act.GlobalCityActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The home and together tabs of MainActivity: companion lists, their filters, and a companion's profile. */
class CompanionListsTest : AppTest() {

    /**
     * Waits for exactly count rows, not at least count, so a list still holding the previous load
     * keeps the wait going; an adapter not yet set counts as not ready through the ?. call.
     */
    private fun MainActivity.list(id: Int, count: Int): RecyclerView {
        val rv = findViewById<RecyclerView>(id)
        AppHost.waitFor { rv.adapter?.itemCount == count }
        return rv
    }

    private fun MainActivity.tab(id: Int) {
        click(id)
        AppHost.waitFor { true }
    }

    /** Runs the filter the fragment opened with request [code]: [pick] acts on it, then its result goes back. */
    private fun MainActivity.filter(code: Int = 1, pick: (FilterActivity) -> Unit) =
            forResult(FilterActivity::class.java, code) { pick(it); it.click(R.id.tvFilterConfirm) }

    /**
     * Content is always empty here, so the filter's end-city text is just city, for example "云南
     * 丽江" with ids "p4,p4c2".
     */
    private fun FilterActivity.destination(ids: String, city: String, type: String) =
            answer(R.id.tvFilterEndCity, GlobalCityActivity::class.java, place(ids, city, "", type))

    @Test
    fun homeGridPagesRefreshesAndOpensAUser() {
        val main = openMain().get()
        val rv = main.list(R.id.rvHomeList, 5)
        val srl = main.findViewById<SmartRefreshLayout>(R.id.srlHomeRefresh)
        val end = main.findViewById<View>(R.id.tvHomeEnd)
        assertEquals(2, (rv.layoutManager as GridLayoutManager).spanCount)
        // Names repeat (大海 twice), so the tests pick rows by position, never by name.
        assertEquals(listOf("小林", "阿雅", "大海", "米粒", "大海"), rv.texts(R.id.tvHomeItemName))
        assertTrue(srl.isEnableLoadMore)
        // A 1500 px pull up past the footer asks for the next page; the expected count stays at 5
        // while load-more turns off and the end marker shows, so that page adds no rows.
        drag(srl, -1500f)
        AppHost.waitFor { end.visibility == View.VISIBLE }
        assertFalse(srl.isEnableLoadMore)
        assertEquals(5, rv.adapter!!.itemCount)
        // A pull down only counts as a refresh when the list cannot scroll further up, so the list
        // goes back to the top first.
        rv.scrollToPosition(0)
        drag(srl, 1500f)
        // A refresh has to switch load-more back on and hide the end marker again.
        AppHost.waitFor { srl.isEnableLoadMore && end.visibility == View.GONE }
        // Row 3 is 米粒 in the list above, whose profile is expected to open with id 1004.
        rv.row(3).findViewById<View>(R.id.cvHomeItemLayout).performClick()
        assertEquals("1004", AppHost.next<UserInfoActivity>().intent.getStringExtra("extra_id"))
        // With the server stopped, the refresh is expected to end in the 网络异常 toast.
        AppHost.server.stop()
        drag(srl, 1500f)
        AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "网络异常" }
    }

    @Test
    fun homeFilterReloadsTheListAndIsRemembered() {
        val main = openMain().get()
        main.list(R.id.rvHomeList, 5)
        main.click(R.id.ivTitleRightBtn)
        main.filter {
            it.click(R.id.rlFilterSex)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSelectDialogWomen).performClick()
        }
        assertEquals(listOf("阿雅", "米粒"), main.list(R.id.rvHomeList, 2).texts(R.id.tvHomeItemName))
        main.click(R.id.ivTitleRightBtn)
        // the picker's 不限 under a province gives the province's id path with a trailing comma
        val again = main.filter { it.destination("p4,", "云南  不限", "1") }
        // The second filter was opened with sex 2 still set from the first pick, and adding the 云南
        // destination narrows the list to one row.
        assertEquals(2, again.getIntExtra("extra_filter_sex", 0))
        assertEquals(listOf("阿雅"), main.list(R.id.rvHomeList, 1).texts(R.id.tvHomeItemName))
    }

    @Test
    fun togetherLoggedOutAsksForTheFirstTripThenLogin() {
        val main = openMain().get()
        main.tab(R.id.rlMainSecond)
        main.list(R.id.rvTogetherList, 5)
        // Request code 2 is the together tab's first-trip filter; the title-bar filter uses the
        // default 1.
        val request = main.filter(2) {
            // In this mode the confirm button reads 开始同行 and the sex row is hidden.
            assertEquals("开始同行", it.text(R.id.tvFilterConfirm))
            assertEquals(View.GONE, it.findViewById<View>(R.id.rlFilterSex).visibility)
            it.destination("p4,p4c2", "云南  丽江", "1")
        }
        assertTrue(request.getBooleanExtra("isFirst", false))
        assertEquals(listOf("阿雅", "大海"), main.list(R.id.rvTogetherList, 2).texts(R.id.tvHomeItemName))
        // Logged out, the next screen after the first trip is LoginActivity.
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
    }

    @Test
    fun togetherLoggedInOffersLastOrNewTrip() {
        AppHost.login()
        val main = openMain().get()
        main.tab(R.id.rlMainSecond)
        assertEquals(listOf("阿雅", "大海", "米粒", "大海"), main.list(R.id.rvTogetherList, 4).texts(R.id.tvHomeItemName))
        assertEquals(null, shadowOf(main).nextStartedActivityForResult.intent.component)
        // Leaving and re-entering the together tab brings up a two-item alert: item 0 reuses the
        // last trip and item 1 starts a new one.
        val dialog = {
            main.tab(R.id.rlMainFirst)
            main.tab(R.id.rlMainSecond)
            shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        }
        dialog().clickOnItem(0)
        // No trip has been saved yet, so item 0 only gives this toast.
        AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "暂无上次同行记录" }
        dialog().clickOnItem(1)
        // Type "2" goes with a1 paths, as the global picker returns them.
        main.filter(2) { it.destination("a1", "亚洲", "2") }
        assertEquals(listOf("大海"), main.list(R.id.rvTogetherList, 1).texts(R.id.tvHomeItemName))
        // The new trip is expected to show up in user 1001's record on the server.
        assertTrue(AppHost.post("userInfo/getUserInfoById", "userId" to "1001").contains("亚洲"))
        assertNotEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        (main.findViewById<View>(R.id.srlTogetherRefresh).parent as View).findViewById<View>(R.id.ivTitleRightBtn).performClick()
        main.filter {
            assertEquals("亚洲", it.text(R.id.tvFilterEndCity))
            // Empty ids with 不限 clear the destination, so all 4 rows come back.
            it.destination("", "不限", "1")
        }
        main.list(R.id.rvTogetherList, 4)
        // Item 0 now restores the saved 亚洲 trip: one row, whose profile id is 1003.
        dialog().clickOnItem(0)
        val rv = main.list(R.id.rvTogetherList, 1)
        rv.row(0).findViewById<View>(R.id.cvHomeItemLayout).performClick()
        assertEquals("1003", AppHost.next<UserInfoActivity>().intent.getStringExtra("extra_id"))
    }
}
