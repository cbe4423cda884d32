/*
 * Shows another user's profile. The id arrives by ARouter injection in onCreate, and each onResume
 * asks the presenter for the profile, which comes back through showUserInfo to fill the header,
 * trip strip and photo grid. identify, name and avatar are set only by that callback and feed the
 * chat button. Follow and chat need a logged-in user and otherwise open the login route. Photo
 * taps come back from the adapter through onPictureClick and open the image viewer.
 */
package com.lorveto.travel.home.ui.act

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.R
import com.lorveto.travel.base.mvp.MVPBaseKtActivity
import com.lorveto.travel.home.contract.UserInfoContract
import com.lorveto.travel.home.listener.OnPictureClickListener
import com.lorveto.travel.home.presenter.UserInfoPresenter
import com.lorveto.travel.home.ui.adapter.UserInfoAdapter
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.person.bean.PersonBean
import com.lorveto.travel.utils.CommonTools
import com.lorveto.travel.utils.TimeUtil
import com.lorveto.travel.utils.ToastUtil
import kotlinx.android.synthetic.main.act_user_info.*

@Route(path = "/travel/user/info")
class UserInfoActivity : MVPBaseKtActivity<UserInfoContract.UserInfoView, UserInfoContract.UserInfoPresenter>(), UserInfoContract.UserInfoView, OnPictureClickListener {

    // Supplies the presenter that the base activity exposes as mPresenter, which serves both the
    // profile request and the follow request.
    override fun createPresenter(): UserInfoContract.UserInfoPresenter {
        return UserInfoPresenter()
    }

    // @JvmField exposes a plain public field that ARouter's generated injector can assign; it
    // stays empty when no id is passed, and then loadData sends nothing.
    @JvmField
    @Autowired(name = "extra_id")
    var userId = ""
    // IM identity taken from the profile's loginId; it stays blank until showUserInfo runs, and
    // while blank the chat button does nothing.
    private var identify = ""

    var name = ""
    private var avatar = ""

    // Total pixels of overlap among the history trip cards, one 50dp step for each card after the
    // first; it is reset on every showTripList call.
    private var historyTripMargin = 0

    // Sum of the measured widths of the history cards, which sets the initial scroll offset
    // together with historyTripMargin.
    private var historyTripWidth = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before initView and the first onResume, so userId is set before any
        // request reads it.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.act_user_info)
        initView()
    }

    private fun initView() {
        hideTitle()
        ivUserInfoBack.setOnClickListener { finish() }
        rvUserInfoPhotos.setHasFixedSize(true)
        rvUserInfoPhotos.layoutManager = GridLayoutManager(this, 4)
        // 6dp in pixels, used below every cell and to the right of the first three columns.
        val space = CommonTools.dp2px(this, 6f)
        rvUserInfoPhotos.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                outRect?.bottom = space
                // four columns: only the last one has no right spacing
                when (parent?.getChildLayoutPosition(view)?.rem(4)) {
                    0 -> outRect?.right = space
                    1 -> outRect?.right = space
                    2 -> outRect?.right = space
                    3 -> outRect?.right = 0
                }
            }
        })

        // Follow sends the viewed id as attentionUserInfoId; a logged-out user is sent to the
        // login route instead.
        flUserInfoFollow.setOnClickListener {
            if (UserCenter.instance.isLogin(this)) {
                val map = mutableMapOf<String, String>()
                map["attentionUserInfoId"] = userId
                mPresenter.addFollow(map)
            } else {
                ARouter.getInstance().build("/travel/login").navigation()
            }
        }

        flUserInfoChat.setOnClickListener {
            if (UserCenter.instance.isLogin(this)) {
                // identify comes from the loaded profile, so a tap before showUserInfo does
                // nothing.
                if (!identify.isBlank()) {
                    ARouter.getInstance().build("/travel/msg/chat")
                            .withString("identify", identify)
                            .withString("name", name)
                            .withString("avatar", avatar)
                            .withString("extra_id", userId)
                            .navigation()
                }
            } else {
                ARouter.getInstance().build("/travel/login").navigation()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the follow state and the owner check, for example
        // after the user returns from the login screen.
        loadData()
    }

    private fun loadData() {
        // A blank id sends no request, so the views keep their layout defaults.
        if (!userId.isBlank()) {
            val map = mutableMapOf<String, String>()
            map["userId"] = userId
            mPresenter.getUserInfo(map)
        }
    }

    override fun showUserInfo(userInfo: PersonBean.PersonInfoBean) {
        closeProgressDialog()
        identify = userInfo.loginId
        name = userInfo.nickName
        avatar = userInfo.avatarUrl
        sdvUserInfoAvatar.setImageURI(userInfo.avatarUrl)
        tvUserInfoAge.text = userInfo.age.toString()
        // The selected state is true only when sex equals 1; any other value clears it.
        tvUserInfoAge.isSelected = 1 == userInfo.sex
        tvUserInfoConstellation.text = userInfo.constellation
        tvUserInfoName.text = userInfo.nickName
        tvUserInfoId.text = "ID：${userInfo.id}"
        tvUserInfoCity.text = "家乡：${userInfo.address}"
        tvUserInfoBirthday.text = "生日：${userInfo.birthday}"
        tvUserInfoWork.text = "职业：${userInfo.job}"
        tvUserInfoDesc.text = "简介：${userInfo.intro}"
        // The follow/chat bar is hidden when the logged-in account's id equals the profile's
        // loginId, which is the case when users view their own page.
        if (UserCenter.instance.getId(this) == userInfo.loginId) {
            llUserInfoBottom.visibility = View.GONE
        } else {
            llUserInfoBottom.visibility = View.VISIBLE
        }
        // Only statuses "1", "2" and "4" hide the follow button. Nothing shows it again, so a
        // button hidden on an earlier load stays hidden.
        if (userInfo.followStatus == "1" || userInfo.followStatus == "2" || userInfo.followStatus == "4") {
            hideFollowBtn()
        }
        showTripList(userInfo.historyTripList, userInfo.tripList)
        // Each load builds a new adapter, with this activity as its picture click listener.
        rvUserInfoPhotos.adapter = UserInfoAdapter(userInfo.photoList, this)
    }

    private fun showTripList(historyTripList: List<PersonBean.TripInfoBean>, tripList: List<PersonBean.TripInfoBean>) {
        // Clearing the views and both counters stops repeated loads from onResume from stacking
        // cards or growing the scroll offset.
        llUserInfoTrip.removeAllViews()
        historyTripWidth = 0
        historyTripMargin = 0
        historyTripList.indices.forEach {
            val tripInfo = historyTripList[it]
            val tripView = View.inflate(this, R.layout.layout_trip, null)
            // Each history card after the first is pulled 50dp left over the one before it, and
            // that overlap is added to historyTripMargin.
            if (it != 0) {
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.leftMargin = CommonTools.dp2px(this, -50f)
                tripView.layoutParams = layoutParams
                historyTripMargin += CommonTools.dp2px(this, 50f)
            }
            val tvTripFromTo = tripView.findViewById<TextView>(R.id.tvTripFromTo)
            val tvTripDate = tripView.findViewById<TextView>(R.id.tvTripDate)
            tvTripFromTo.text = tripInfo.endCity
            tvTripDate.text = TimeUtil.convertTime(tripInfo.startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
            llUserInfoTrip.addView(tripView)
            // The card is measured with no constraints so its natural width is known before
            // layout.
            tripView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            historyTripWidth += tripView.measuredWidth
        }
        tripList.indices.forEach {
            val tripInfo = tripList[it]
            val tripView = View.inflate(this, R.layout.layout_trip, null)
            // With no history, upcoming cards overlap as the history cards do, and the first one
            // is not shifted. With history, every upcoming card overlaps the one before it,
            // including the first, which overlaps the last history card.
            if (historyTripList.isEmpty() && it != 0) {
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.leftMargin = CommonTools.dp2px(this, -50f)
                tripView.layoutParams = layoutParams
            } else if (!historyTripList.isEmpty()) {
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.leftMargin = CommonTools.dp2px(this, -50f)
                tripView.layoutParams = layoutParams
            }
            val tvTripFromTo = tripView.findViewById<TextView>(R.id.tvTripFromTo)
            val tvTripDate = tripView.findViewById<TextView>(R.id.tvTripDate)
            tvTripFromTo.text = tripInfo.endCity
            tvTripDate.text = TimeUtil.convertTime(tripInfo.startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
            llUserInfoTrip.addView(tripView)
        }
        // scroll past the overlapping history trips so the upcoming ones are in view
        hsvUserInfoTrip.post {
            // post waits until layout is done. For example, three 200px history cards with a 150px
            // step give a width of 600 and a margin of 300, so the strip scrolls to 300, where the
            // last history card ends.
            hsvUserInfoTrip.scrollTo(historyTripWidth - historyTripMargin, 0)
        }
    }

    // Hides the follow button together with its divider.
    override fun hideFollowBtn() {
        flUserInfoFollow.visibility = View.GONE
        vUserInfoDivider.visibility = View.GONE
    }

    // Closes any progress dialog and shows the error text as a short toast.
    override fun onError(error: String) {
        closeProgressDialog()
        ToastUtil.showShort(this, error)
    }

    override fun onPictureClick(urls: ArrayList<String>, position: Int) {
        val postcard = ARouter.getInstance().build("/travel/multiple/img")
        // completion resolves the route's destination class, so the viewer can be started with a
        // plain Intent that carries the URL list and the tapped index.
        LogisticsCenter.completion(postcard)
        startActivity(Intent(this, postcard.destination)
                .apply {
                    putStringArrayListExtra("imgs", urls)
                    putExtra("position", position)
                })
    }
}
