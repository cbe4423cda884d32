/*
 * Copies the launching intent's "extra_id" string into UserInfoActivity.userId when ARouter
 * injects the activity, and keeps the field's current value when that extra is missing.
 */
package com.lorveto.travel.home.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target: UserInfoActivity = `object` as UserInfoActivity
        target.userId = target.intent.getStringExtra("extra_id") ?: target.userId
    }
}
