/*
 * Screen that collects trip filters (start city, destination, start date, sex and age range) and
 * hands them back to its caller as an activity result. Current values arrive as intent extras in
 * initView, which fills the private fields and their labels. Each row then opens a picker: the
 * city rows launch other routes and come back through onActivityResult, while date, sex and age
 * use in-place dialogs. Every picker writes both a field and its label, so the fields are the only
 * source the confirm button reads when it copies them into the result intent under the keys they
 * were read from.
 */
package com.lorveto.travel.together.ui.act

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.lorveto.travel.R
import com.lorveto.travel.base.TitleBarActivity
import com.lorveto.travel.common.CommonConstants
import com.lorveto.travel.utils.TimeUtil
import java.util.ArrayList
import java.util.Calendar
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.act_filter.*
import kotlinx.android.synthetic.main.act_title_bar.*

@Route(path = "/travel/together/filter")
class FilterActivity : TitleBarActivity(), View.OnClickListener {

    // Age bounds; 0 in both means no age filter, and the label shows a range only when both are
    // positive.
    private var maxAge: Int = 0
    private var minAge: Int = 0
    // 0 means any, 1 means 男 and 2 means 女, as set by the sex dialog and shown in initView.
    private var sex: Int = 0
    // Empty means no date filter; otherwise it holds yyyy-MM-dd text from the date dialog.
    private var startDate: String = ""
    // Display text built from the start-city picker result; the confirm result carries startIds,
    // not this text.
    private var startCity: String = ""
    private var startIds: String = ""
    private var endCity: String = ""
    private var endIds: String = ""
    // Taken from the incoming intent or the destination picker result, defaulting to "1", and
    // passed back on confirm.
    private var type: String = "1"

    // ARouter.inject in onCreate fills this from the "isFirst" boolean extra; it chooses the
    // layout and the title text.
    @Autowired
    @JvmField
    var isFirst: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before the layout choice below, otherwise isFirst is still false
        // here and act_filter is always used.
        ARouter.getInstance().inject(this)

        if (isFirst)
            setContentView(R.layout.act_first_filter)
        else
            setContentView(R.layout.act_filter)

        // initView uses the synthetic view references, so it must come after setContentView, and
        // both layouts need the view ids it touches.
        initView()
    }

    private fun initView() {
        if (isFirst)
            tvTitleCenterTxt.text = "同行"
        else
            tvTitleCenterTxt.text = "筛选"
        setLeftImage(R.drawable.ic_page_black_back, View.OnClickListener {
            finish()
        })

        // Missing extras fall back to empty strings or 0, which the checks below treat as unset,
        // leaving the layout's own default labels.
        startIds = intent.getStringExtra("extra_filter_start_city_id") ?: ""
        endCity = intent.getStringExtra("extra_filter_end_city") ?: ""
        endIds = intent.getStringExtra("extra_filter_end_city_id") ?: ""
        startDate = intent.getStringExtra("extra_filter_start_date") ?: ""
        type = intent.getStringExtra("extra_type") ?: "1"
        sex = intent.getIntExtra("extra_filter_sex", 0)
        minAge = intent.getIntExtra("extra_filter_min_age", 0)
        maxAge = intent.getIntExtra("extra_filter_max_age", 0)

        if (!endCity.isBlank())
            tvFilterEndCity.text = endCity

        if (!startDate.isBlank())
            tvFilterStartTime.text = startDate

        // Example: min 20 and max 35 show "20-35"; if either is 0 the label is left alone.
        if (minAge > 0 && maxAge > 0)
            tvFilterAge.text = "$minAge-$maxAge"

        if (sex != 0)
            tvFilterSex.text = if (sex == 1) "男" else "女"

        tvFilterStartCity.setOnClickListener(this)
        tvFilterEndCity.setOnClickListener(this)
        rlFilterStartTime.setOnClickListener(this)
        rlFilterSex.setOnClickListener(this)
        rlFilterAge.setOnClickListener(this)
        tvFilterConfirm.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == tvFilterStartCity) {
            // Start city uses the domestic city route and returns as REQUEST_ACT_ONE; the end city
            // uses the global route and REQUEST_ACT_TWO, which is how onActivityResult tells them
            // apart.
            ARouter.getInstance().build("/travel/domestic/city")
                .withInt("extra_from", CommonConstants.FROM_START_CITY)
                .navigation(this@FilterActivity, CommonConstants.REQUEST_ACT_ONE)
        } else if (v == tvFilterEndCity) {
            ARouter.getInstance().build("/travel/global/city")
                .withInt("extra_from", CommonConstants.FROM_END_CITY)
                .navigation(this@FilterActivity, CommonConstants.REQUEST_ACT_TWO)
        } else if (v == rlFilterStartTime) {
            showDateDialog()
        } else if (v == rlFilterSex) {
            showSexDialog()
        } else if (v == rlFilterAge) {
            showAgeDialog()
        } else if (v == tvFilterConfirm) {
            val intent = Intent()
            intent.putExtra("extra_filter_start_city_id", this.startIds)
            // Removes any 不限 text from the stored destination label before it is returned.
            intent.putExtra("extra_filter_end_city", this.endCity.replace("不限", ""))
            intent.putExtra("extra_filter_end_city_id", this.endIds)
            intent.putExtra("extra_filter_start_date", this.startDate)
            intent.putExtra("extra_filter_sex", this.sex)
            intent.putExtra("extra_filter_min_age", this.minAge)
            intent.putExtra("extra_filter_max_age", this.maxAge)
            intent.putExtra("extra_type", this.type)
            // The result uses the same keys initView reads, so passing it into the next launch
            // restores every selection except the start-city label.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun showDateDialog() {
        val calendar = Calendar.getInstance()
        // No date-set listener is given; the positive button reads the date straight from the
        // picker instead.
        val dialog = DatePickerDialog(
            this@FilterActivity,
            null,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // The neutral button clears the date filter and puts the 不限 label back.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "不限") { _, _ ->
            startDate = ""
            tvFilterStartTime.text = "不限"
        }

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定") { _, _ ->
            val year = dialog.datePicker.year
            val month = dialog.datePicker.month
            val day = dialog.datePicker.dayOfMonth
            // DatePicker and Calendar both count months from zero, so the month passes through
            // unchanged; the new Calendar keeps the current time of day, which the yyyy-MM-dd
            // format drops.
            val c = Calendar.getInstance()
            c.set(year, month, day)
            startDate = TimeUtil.formatTime(c.timeInMillis, "yyyy-MM-dd")
            tvFilterStartTime.text = startDate
        }

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // The minimum is the current moment, so earlier days cannot be picked.
        dialog.datePicker.minDate = calendar.timeInMillis
        dialog.show()
    }

    private fun showSexDialog() {
        // Each option sets sex and its label together and then dismisses; Cancel leaves both
        // unchanged.
        val view = View.inflate(this@FilterActivity, R.layout.dialog_layout_sex, null)
        val dialog = AlertDialog.Builder(this@FilterActivity, R.style.DialogSingleStyle).setView(view).create()

        val llSelectDialogAll = view.findViewById<View>(R.id.llSelectDialogAll)
        val tvSelectDialogMen = view.findViewById<View>(R.id.tvSelectDialogMen)
        val tvSelectDialogWomen = view.findViewById<View>(R.id.tvSelectDialogWomen)
        val tvSelectDialogCancel = view.findViewById<View>(R.id.tvSelectDialogCancel)

        // The 不限 row is made visible so that sex can be reset to 0 from this dialog.
        llSelectDialogAll.visibility = View.VISIBLE
        llSelectDialogAll.setOnClickListener {
            sex = 0
            tvFilterSex.text = "不限"
            dialog.dismiss()
        }

        tvSelectDialogMen.setOnClickListener {
            sex = 1
            tvFilterSex.text = "男"
            dialog.dismiss()
        }

        tvSelectDialogWomen.setOnClickListener {
            sex = 2
            tvFilterSex.text = "女"
            dialog.dismiss()
        }

        tvSelectDialogCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
        // Window attributes are changed after show(), which makes the dialog full-width and
        // anchors it to the bottom of the screen.
        if (dialog.window != null) {
            val lp = dialog.window!!.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window!!.attributes = lp
            dialog.window!!.setGravity(Gravity.BOTTOM)
        }
    }

    private fun showAgeDialog() {
        // Both wheels list ages 15 to 80, so wheel index i maps to age 15 + i.
        val options1 = ArrayList<Int>()
        val options2 = ArrayList<Int>()
        (15..80).forEach {
            options1.add(it)
            options2.add(it)
        }

        val dialog = OptionsPickerBuilder(this@FilterActivity,
            OnOptionsSelectListener { options1Index, options2Index, _, _ ->
                if (options1[options1Index] < options2[options2Index]) {
                    minAge = options1[options1Index]
                    maxAge = options2[options2Index]
                } else {
                    minAge = options2[options2Index]
                    maxAge = options1[options1Index]
                }
                tvFilterAge.text = "$minAge-$maxAge"
            }).setTitleText("选择年龄段")
            .setContentTextSize(17)
            .setDividerColor(Color.TRANSPARENT)
            .setBgColor(Color.WHITE)
            .setTitleBgColor(Color.WHITE)
            .setTitleColor(ContextCompat.getColor(this@FilterActivity, R.color.color_333))
            .setCancelText("不限")
            .setCancelColor(ContextCompat.getColor(this@FilterActivity, R.color.color_4D7BFF))
            .setSubmitColor(ContextCompat.getColor(this@FilterActivity, R.color.color_4D7BFF))
            .setTextColorCenter(ContextCompat.getColor(this@FilterActivity, R.color.color_333))
            .setLineSpacingMultiplier(3f)
            .setBackgroundId(0x80000000.toInt())
            .build<Int>()

        dialog.setNPicker(options1, options2, null)
        // Preselects indices 0 and 1, which are ages 15 and 16.
        dialog.setSelectOptions(0, 1)

        // Replaces the cancel button's handling, so its 不限 text clears the age filter to 0 and 0
        // before closing.
        dialog.findViewById<View>(R.id.btnCancel).setOnClickListener {
            tvFilterAge.text = "不限"
            minAge = 0
            maxAge = 0
            dialog.dismiss()
        }

        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker changes nothing here.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                CommonConstants.REQUEST_ACT_ONE -> {
                    // A missing province, city or ids extra throws NullPointerException; startCity
                    // becomes the province and city joined by two spaces.
                    val province = data?.getStringExtra("province") ?: throw NullPointerException()
                    val city = data.getStringExtra("city") ?: throw NullPointerException()
                    startIds = data.getStringExtra("ids") ?: throw NullPointerException()
                    startCity = "$province  $city"
                    tvFilterStartCity.text = startCity
                }

                CommonConstants.REQUEST_ACT_TWO -> {
                    // Only a missing city name throws here; content, type and id are taken as
                    // returned. endCity is the name, two spaces and the content, and that text is
                    // what confirm returns.
                    val cityName = data?.getStringExtra("extra_city") ?: throw NullPointerException()
                    val content = data.getStringExtra("extra_content")
                    type = data.getStringExtra("extra_type")
                    endCity = "$cityName  $content"
                    tvFilterEndCity.text = endCity
                    endIds = data.getStringExtra("extra_id")
                }
            }
        }
    }
}
