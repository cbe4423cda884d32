/*
 * Sets GlobalCityActivity.from from the launching intent's "extra_from" int extra, keeping the
 * field's current value when the extra is absent.
 */
package com.lorveto.travel.together.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by its name: target class name + "$$ARouter$$Autowired"
class `GlobalCityActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject receives any other target type.
        val substitute = target as GlobalCityActivity
        substitute.from = substitute.intent.getIntExtra("extra_from", substitute.from)
    }
}
