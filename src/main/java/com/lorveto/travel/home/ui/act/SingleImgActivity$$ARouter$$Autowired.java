/*
 * Injector that ARouter runs for SingleImgActivity: it casts the target and copies the
 * "extra_content" string extra into imgUrl.
 */
package com.lorveto.travel.home.ui.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills the @Autowired fields of SingleImgActivity from its intent extras.
 */
public class SingleImgActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SingleImgActivity substitute = (SingleImgActivity) target;
    // The field is written directly, which is why the activity exposes it with @JvmField.
    substitute.imgUrl = substitute.getIntent().getStringExtra("extra_content");
  }
}
