/*
 * Fills WriteInfoActivity's phone field from the "phone" string extra of its launching Intent;
 * ARouter runs it when WriteInfoActivity.onCreate calls ARouter.getInstance().inject(this).
 */
package com.lorveto.travel.login.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Describe:路由自动注入
 */

class `WriteInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as WriteInfoActivity
        target.phone = target.intent.getStringExtra("phone")
    }
}
