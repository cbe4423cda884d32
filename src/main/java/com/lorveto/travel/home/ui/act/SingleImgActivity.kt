/*
 * Full-screen viewer for one image whose URL arrives through ARouter as the "extra_content" extra.
 * onCreate injects the URL before it builds the view. A Fresco controller then loads the URL into
 * a zoomable view, which is resized once the image arrives. A tap on the photo closes the screen.
 */
package com.lorveto.travel.home.ui.act

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.lorveto.travel.R
import com.lorveto.travel.base.TitleBarActivity
import kotlinx.android.synthetic.main.act_single_img.*

@Route(path = "/travel/single/img")
class SingleImgActivity : TitleBarActivity() {

    // @JvmField makes this a plain field so the generated injector can assign it directly.
    @JvmField
    @Autowired(name = "extra_content")
    var imgUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Injection has to run before initView reads imgUrl; otherwise the empty default would be
        // loaded.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.act_single_img)

        initView()
    }

    private fun initView() {
        hideTitle()

        val imageBuilder: PipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
        imageBuilder.setUri(imgUrl)
        // Reusing the current controller lets Fresco update it instead of replacing it.
        imageBuilder.setOldController(pdvSingleImg.controller)

        imageBuilder.controllerListener = object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
                super.onFinalImageSet(id, imageInfo, anim)
                if (imageInfo == null || pdvSingleImg == null) {
                    return
                }
                // Handing over the decoded width and height lets the zoom bounds match the
                // picture's actual shape.
                pdvSingleImg.update(imageInfo.width, imageInfo.height)
            }
        }
        pdvSingleImg.controller = imageBuilder.build()
        // A tap anywhere on the photo closes the viewer; the tap coordinates are ignored.
        pdvSingleImg.setOnPhotoTapListener { view, x, y ->
            finish()
        }
    }
}
