/*
 * Copies the "isFirst" boolean extra from FilterActivity's launch intent into its isFirst field
 * when ARouter injects it.
 */
package com.lorveto.travel.together.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<target class>$$ARouter$$Autowired".
class `FilterActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FilterActivity
        // When the extra is absent, the field keeps its current value, which is false by default.
        substitute.isFirst = substitute.intent.getBooleanExtra("isFirst", substitute.isFirst)
    }
}
