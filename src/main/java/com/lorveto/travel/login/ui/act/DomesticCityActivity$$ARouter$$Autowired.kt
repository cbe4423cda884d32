/*
 * Copies the int extra "extra_from" from the launching intent into DomesticCityActivity.from,
 * keeping the field's current value when the extra is absent.
 */
package com.lorveto.travel.login.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `DomesticCityActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if this runs on anything other than a DomesticCityActivity.
        val target = `object` as DomesticCityActivity
        target.from = target.intent.getIntExtra("extra_from", target.from)
    }
}
