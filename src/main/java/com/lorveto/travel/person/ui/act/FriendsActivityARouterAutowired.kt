/*
 * Sets FriendsActivity's from field from the "extra_from" intent extra when ARouter injects it;
 * without that extra the field keeps its current value.
 */
package com.lorveto.travel.person.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `FriendsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than a FriendsActivity makes this cast throw.
        val substitute = target as FriendsActivity
        substitute.from = substitute.intent.getIntExtra("extra_from", substitute.from)
    }
}
