/*
 * Fills in AlterActivity's from and content from its launch intent when ARouter injects it. Each
 * field keeps its current value when its extra is absent.
 */
package com.lorveto.travel.person.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `AlterActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        // The serialization service is looked up again on every inject call.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AlterActivity
        substitute.from = substitute.intent.getIntExtra("extra_from", substitute.from)
        substitute.content = substitute.intent.getStringExtra("extra_content") ?: substitute.content
    }
}
