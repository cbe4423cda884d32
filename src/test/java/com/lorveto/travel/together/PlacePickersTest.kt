/*
 * Robolectric tests for FilterActivity and the place pickers it opens, each started through
 * ARouter paths and driven from the view level. A picker returns its result through setResult and
 * finish: result() reads it and extras() lists its values in a fixed key order, so whole results
 * compare as one list. pick, date, sex and age each fill one row of the filter, and confirm then
 * sends every row back under the keys in keys. The domestic and global pickers load their levels
 * from AppHost's server, and the search inside the global picker needs a login first.
 */
package com.lorveto.travel.together

import com.lorveto.travel.*
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.AppHost
import com.lorveto.travel.AppTest
import com.lorveto.travel.R
import com.lorveto.travel.login.ui.act.DomesticCityActivity
import com.lorveto.travel.login.ui.act.LoginActivity
import com.lorveto.travel.together.ui.act.FilterActivity
import com.lorveto.travel.together.ui.act.GlobalCityActivity
import com.lorveto.travel.together.ui.act.SearchCityActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The filter screen and its place pickers: domestic, global and the place search. */
class PlacePickersTest : AppTest() {

    /**
     * Valid only after the activity has called finish with RESULT_OK; the intent comes from the
     * shadow, which keeps what setResult stored.
     */
    private fun Activity.result(): Intent {
        assertTrue(isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return shadowOf(this).resultIntent
    }

    /**
     * Gives null for an absent key and keeps the order of keys, so the boxed Int extras compare
     * equal to the Int literals in the expected lists.
     */
    private fun Intent.extras(vararg keys: String) = keys.map { extras!!.get(it) }

    /** The picker [id] the filter opened answers with [data]; checks the route and its extra_from. */
    private fun FilterActivity.pick(id: Int, type: Class<*>, from: Int, data: Intent) =
            assertEquals(from, answer(id, type, data).getIntExtra("extra_from", 0))

    /**
     * DatePicker months start at 0, so the default month 4 shows as 2030-05-01; BUTTON_NEUTRAL is
     * the clearing choice that gives 不限.
     */
    private fun FilterActivity.date(button: Int, year: Int = 2030, month: Int = 4, day: Int = 1) {
        click(R.id.rlFilterStartTime)
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.datePicker.updateDate(year, month, day)
        dialog.getButton(button).performClick()
        // The row text is read only after the dialog has closed.
        AppHost.waitFor { !dialog.isShowing }
    }

    private fun FilterActivity.sex(id: Int) {
        click(R.id.rlFilterSex)
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    }

    /**
     * Picker values are offsets from 15: first 30 - 15 = 15 gives 30 and second 25 - 15 = 10 gives
     * 25, which the row shows in order as "25-30" and confirm returns as min 25, max 30. The
     * closing button is found by its text, 确定 to keep the choice or 不限 to clear it.
     */
    private fun FilterActivity.age(button: String, first: Int = 0, second: Int = 0) {
        click(R.id.rlFilterAge)
        val views = ShadowDialog.getLatestDialog().window!!.decorView.all()
        val pickers = views.filterIsInstance<NumberPicker>()
        pickers[0].value = first
        pickers[1].value = second
        views.filterIsInstance<TextView>().first { it.text == button }.performClick()
    }

    /**
     * Index 1 is the end city text; filterAnyChoicesClearTheFilter depends on that position.
     */
    private val keys = arrayOf("extra_filter_start_city_id", "extra_filter_end_city", "extra_filter_end_city_id",
            "extra_filter_start_date", "extra_filter_sex", "extra_filter_min_age", "extra_filter_max_age", "extra_type")

    @Test
    fun filterReturnsWhatThePickersGive() {
        val filter = route<FilterActivity>("/travel/together/filter")
        assertEquals("筛选", filter.text(R.id.tvTitleCenterTxt))
        // Province and city join with two spaces for the row, while ids passes through unchanged
        // as the start id.
        filter.pick(R.id.tvFilterStartCity, DomesticCityActivity::class.java, 1,
                Intent().putExtra("province", "云南").putExtra("city", "昆明").putExtra("ids", "p4,p4c1"))
        // The end row shows the city with the content appended after two more spaces, and the
        // result keeps that full text next to the ids.
        filter.pick(R.id.tvFilterEndCity, GlobalCityActivity::class.java, 2,
                place("a1,a1n1,a1n1c1,a1n1c1s2", "亚洲  日本  东京", "东京塔", "2"))
        filter.date(DialogInterface.BUTTON_POSITIVE)
        filter.sex(R.id.tvSelectDialogMen)
        filter.age("确定", 30 - 15, 25 - 15)
        // 男 is returned as sex 1 below; 女 comes back as 2 in the next test.
        assertEquals(listOf("云南  昆明", "亚洲  日本  东京  东京塔", "2030-05-01", "男", "25-30"), listOf(R.id.tvFilterStartCity,
                R.id.tvFilterEndCity, R.id.tvFilterStartTime, R.id.tvFilterSex, R.id.tvFilterAge).map { filter.text(it) })
        filter.click(R.id.tvFilterConfirm)
        assertEquals(listOf("p4,p4c1", "亚洲  日本  东京  东京塔", "a1,a1n1,a1n1c1,a1n1c1s2", "2030-05-01", 1, 25, 30, "2"),
                filter.result().extras(*keys))
    }

    @Test
    fun filterAnyChoicesClearTheFilter() {
        // Every filter extra is set in advance, so the test can check that each 不限 choice below
        // clears it.
        ARouter.getInstance().build("/travel/together/filter").withString("extra_filter_start_city_id", "p1,p1c1")
                .withString("extra_filter_end_city", "亚洲  日本").withString("extra_filter_end_city_id", "a1,a1n1")
                .withString("extra_filter_start_date", "2030-05-01").withInt("extra_filter_sex", 2)
                .withInt("extra_filter_min_age", 20).withInt("extra_filter_max_age", 30).withString("extra_type", "2").navigation()
        val filter = AppHost.next<FilterActivity>()
        assertEquals(listOf("亚洲  日本", "2030-05-01", "女", "20-30"), listOf(R.id.tvFilterEndCity, R.id.tvFilterStartTime,
                R.id.tvFilterSex, R.id.tvFilterAge).map { filter.text(it) })
        filter.pick(R.id.tvFilterEndCity, GlobalCityActivity::class.java, 2, place("", "不限", "", "1"))
        filter.date(DialogInterface.BUTTON_NEUTRAL)
        filter.sex(R.id.llSelectDialogAll)
        filter.age("不限")
        assertEquals(listOf("不限", "不限", "不限"), listOf(R.id.tvFilterStartTime, R.id.tvFilterSex, R.id.tvFilterAge).map { filter.text(it) })
        filter.click(R.id.tvFilterConfirm)
        val values = filter.result().extras(*keys)
        // Only blankness is checked for the end city text, so whitespace passes.
        assertTrue((values[1] as String).isBlank())
        // Subtracting an element from a list drops its first equal element, which is index 1
        // itself because values[0] is the non-blank start id. The untouched start id stays, and 0
        // stands for any sex or age.
        assertEquals(listOf("p1,p1c1", "", "", 0, 0, 0, "1"), values - values[1])
    }

    @Test
    fun domesticPickerGivesProvinceCityAndIds() {
        // With extra_from 1 the picker is titled 来自.
        val picker = route<DomesticCityActivity>("/travel/domestic/city", "extra_from" to 1)
        assertEquals("来自", picker.text(R.id.tvTitleCenterTxt))
        val rv = picker.findViewById<RecyclerView>(R.id.rvDomesticList)
        AppHost.waitFor { rv.adapter?.itemCount == 5 }
        assertEquals(listOf("北京", "上海", "四川", "云南", "香港"), rv.texts(R.id.tvDomestic))
        rv.tap(R.id.tvDomestic, "四川")
        rv.tap(R.id.tvDomestic, "成都")
        assertEquals("返回上一级", picker.text(R.id.tvDomesticBack))
        // Going back from a province's cities restores the five provinces, and the back label
        // returns to 全部.
        picker.click(R.id.tvDomesticBack)
        assertEquals("全部", picker.text(R.id.tvDomesticBack))
        assertEquals(5, rv.adapter!!.itemCount)
        // Confirm with only a province open keeps the screen open.
        picker.click(R.id.tvTitleRightBtn)
        assertFalse(picker.isFinishing)
        rv.tap(R.id.tvDomestic, "云南")
        assertEquals(listOf("昆明", "丽江", "大理"), rv.texts(R.id.tvDomestic))
        // Of two cities tapped in a row the later one wins: 丽江, the second city of 云南, gives
        // p4,p4c2.
        rv.tap(R.id.tvDomestic, "昆明")
        rv.tap(R.id.tvDomestic, "丽江")
        picker.click(R.id.tvTitleRightBtn)
        assertEquals(listOf("云南", "丽江", "p4,p4c2"), picker.result().extras("province", "city", "ids"))
        // The picker loads its provinces from the server, so opening it with the server stopped is
        // expected to give the 网络异常 toast.
        AppHost.server.stop()
        route<DomesticCityActivity>("/travel/domestic/city")
        AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "网络异常" }
    }

    private fun openGlobal(): Pair<GlobalCityActivity, RecyclerView> {
        val global = route<GlobalCityActivity>("/travel/global/city")
        val rv = global.findViewById<RecyclerView>(R.id.rvDomesticList)
        // Runs main-looper work posted up to 100 ms ahead before the wait for the six rows: 不限 and
        // five provinces.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        AppHost.waitFor { rv.adapter?.itemCount == 6 }
        return global to rv
    }

    /**
     * Each name has to be on the current level, and tapping it opens the next level.
     */
    private fun RecyclerView.walk(vararg names: String) = names.forEach { tap(R.id.tvDomestic, it) }

    @Test
    fun globalPickerWalksLevelsBackAndKeepsPaths() {
        val (global, rv) = openGlobal()
        assertEquals("选择到达地", global.text(R.id.tvTitleCenterTxt))
        assertEquals(listOf("不限", "北京", "上海", "四川", "云南", "香港"), rv.texts(R.id.tvDomestic))
        rv.walk("云南", "昆明")
        // Tab 1 lists continents; confirm there with nothing chosen keeps the screen open, so 昆明
        // from tab 0 does not count.
        global.findViewById<TabLayout>(R.id.tlCityTab).getTabAt(1)!!.select()
        global.click(R.id.tvTitleRightBtn)
        assertFalse(global.isFinishing)
        val continents = listOf("不限", "亚洲", "欧洲", "大洋洲", "南极洲")
        val countries = listOf("不限", "日本", "泰国", "新加坡")
        assertEquals(continents, rv.texts(R.id.tvDomestic))
        rv.walk("亚洲", "日本", "东京")
        assertEquals(listOf("不限", "浅草寺", "东京塔"), rv.texts(R.id.tvDomestic))
        // Each back step also checks the back label: 返回上一级 below the top level, 全部 at it.
        val back = { text: String -> global.click(R.id.tvDomesticBack); rv.texts(R.id.tvDomestic).also { assertEquals(text, global.text(R.id.tvDomesticBack)) } }
        assertEquals(listOf("不限", "东京", "大阪"), back("返回上一级"))
        assertEquals(countries, back("返回上一级"))
        assertEquals(continents, back("全部"))
        rv.walk("亚洲")
        assertEquals(countries, rv.texts(R.id.tvDomestic))
        rv.walk("日本", "东京")
        back("返回上一级")
        back("返回上一级")
        // Only the last path counts: 亚洲 is a1, 泰国 the second country n2 and 清迈 the second city c2,
        // giving a1,a1n2,a1n2c2 with no content.
        rv.walk("泰国", "曼谷")
        back("返回上一级")
        rv.walk("清迈")
        global.click(R.id.tvTitleRightBtn)
        assertEquals(listOf("a1,a1n2,a1n2c2", "亚洲  泰国  清迈", "", "2"),
                global.result().extras("extra_id", "extra_city", "extra_content", "extra_type"))
    }

    @Test
    fun globalPickerScenicSpotAndSearchWithLogin() {
        val (global, rv) = openGlobal()
        global.click(R.id.tvTitleRightBtn)
        assertFalse(global.isFinishing)
        // A scenic spot adds its own id segment (s1) to the path and returns its name as
        // extra_content, apart from the city text.
        rv.walk("云南", "丽江", "玉龙雪山")
        global.click(R.id.tvTitleRightBtn)
        assertEquals(listOf("p4,p4c2,p4c2s1", "云南  丽江", "玉龙雪山", "1"),
                global.result().extras("extra_id", "extra_city", "extra_content", "extra_type"))

        val (second, places) = openGlobal()
        places.walk("云南", "丽江", "玉龙雪山")
        second.click(R.id.tvCitySearch)
        // Search needs a login, so the first click only starts LoginActivity.
        assertEquals(LoginActivity::class.java.name, launched())
        AppHost.login()
        second.click(R.id.tvCitySearch)
        second.forResult(SearchCityActivity::class.java, 1) { search ->
            val input = search.findViewById<EditText>(R.id.etSearchCityInput)
            input.setText("东京")
            // One search with the server stopped must give the toast, and the next, after the
            // restart, must list results.
            AppHost.server.stop()
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "网络异常" }
            AppHost.restartServer()
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            val list = search.findViewById<RecyclerView>(R.id.rvSearchCityList)
            AppHost.waitFor { list.adapter != null }
            assertEquals(listOf("东京", "东京  东京塔"), list.texts(R.id.tvSearchCityResult))
            list.tap(R.id.tvSearchCityResult, "东京  东京塔")
            // Search results leave out the continent: the city text starts at 日本 and the spot
            // stays in it.
            assertEquals(listOf("a1,a1n1,a1n1c1,a1n1c1s2", "日本  东京  东京塔", "2"),
                    search.result().extras("extra_id", "extra_city", "extra_type"))
        }
        // The global picker hands the search result on with empty content.
        assertEquals(listOf("a1,a1n1,a1n1c1,a1n1c1s2", "日本  东京  东京塔", "", "2"),
                second.result().extras("extra_id", "extra_city", "extra_content", "extra_type"))
    }
}
