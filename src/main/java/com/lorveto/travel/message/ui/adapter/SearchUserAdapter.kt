/*
 * Binds PersonInfoBean search results into item_friends rows with avatar, nickname, intro and a
 * follow button labelled "关注". The button is hidden on the signed-in user's own entry and
 * otherwise shown only when isShowFollow is on and followStatus allows it. Tapping the button asks
 * the SearchUserView to follow that person's id. Tapping anywhere else on the row opens the user
 * info route through ARouter, passing the same id.
 */
package com.lorveto.travel.message.ui.adapter

import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.lorveto.travel.MainApplication
import com.lorveto.travel.R
import com.lorveto.travel.base.adapter.BaseRecycleAdapter
import com.lorveto.travel.base.adapter.RecyclerViewHolder
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.message.contract.SearchUserContract
import com.lorveto.travel.person.bean.PersonBean

class SearchUserAdapter(datas: MutableList<PersonBean.PersonInfoBean>,val view : SearchUserContract.SearchUserView) : BaseRecycleAdapter<PersonBean.PersonInfoBean>(datas) {

    /**
     * Public toggle read during binding, so a change affects rows only once they are bound again.
     */
    var isShowFollow = true;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(parent,R.layout.item_friends)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val personInfo = getItemData(position)
        var sdvFriendsAvatar = holder.getView(R.id.sdvFriendsAvatar) as SimpleDraweeView
        sdvFriendsAvatar.setImageURI(personInfo.avatarUrl)
        holder.setText(R.id.tvFriendsName,personInfo.nickName)
        holder.setText(R.id.tvFriendsDesc,personInfo.intro)
        holder.setText(R.id.tvFriendsSendMsg, "关注")
        // The own-entry check compares against loginId, while following and navigation use the
        // separate id field.
        if (UserCenter.instance.getId(MainApplication.context) == personInfo.loginId) {
            holder.setVisible(R.id.tvFriendsSendMsg, View.GONE)
        } else if (isShowFollow && (personInfo.followStatus == "3" || personInfo.followStatus == "9")){
            holder.setVisible(R.id.tvFriendsSendMsg, View.VISIBLE)
        } else {
            holder.setVisible(R.id.tvFriendsSendMsg, View.GONE)
        }
        // The listener is attached even when the button is GONE, but a gone view cannot receive
        // the tap.
        holder.setOnClickListener(R.id.tvFriendsSendMsg, View.OnClickListener {
            view.followUser(personInfo.id)
        })
        holder.setOnClickListener(R.id.rlFriendsLayout, View.OnClickListener {
            ARouter.getInstance().build("/travel/user/info").withString("extra_id", personInfo.id).navigation()
        })
    }

}
