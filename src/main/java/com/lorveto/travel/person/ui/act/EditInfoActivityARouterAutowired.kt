package com.lorveto.travel.person.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter自动注入
 */
class `EditInfoActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // A null target or any other type fails the cast; "extra_obj" fills personInfoStr.
    val substitute = target as EditInfoActivity
    substitute.personInfoStr = substitute.intent.getStringExtra("extra_obj")
  }
}
