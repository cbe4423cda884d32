/*
 * Full-screen gallery that pages through image URLs passed in the intent. Each URL gets its own
 * inflated zoomable view with a Fresco controller. The finished views go to MultipleImgAdapter on
 * the pager, which opens at the passed position.
 */
package com.lorveto.travel.home.ui.act

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.lorveto.travel.R
import com.lorveto.travel.base.TitleBarActivity
import com.lorveto.travel.home.ui.adapter.MultipleImgAdapter
import kotlinx.android.synthetic.main.act_multiple_img.*
import me.relex.photodraweeview.PhotoDraweeView

@Route(path = "/travel/multiple/img")
class MultipleImgActivity : TitleBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.act_multiple_img)

        initView()
    }

    private fun initView() {
        hideTitle()

        val imgArray = intent.getStringArrayListExtra("imgs")
        // position defaults to 0, so without the extra the pager opens on the first image.
        val position = intent.getIntExtra("position", 0)
        val list: MutableList<View> = mutableListOf()
        val inflater = LayoutInflater.from(this)

        // All pages are built up front, one view per URL, before the adapter receives them; e.g.
        // three URLs give three views in the same order.
        imgArray.forEach {
            val view = inflater.inflate(R.layout.act_single_img, null)
            val photoDraweeView = view.findViewById<PhotoDraweeView>(R.id.pdvSingleImg)
            val imageBuilder: PipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
            imageBuilder.setUri(it)
            // Passing the view's existing controller lets Fresco reuse it instead of creating one
            // from scratch.
            imageBuilder.setOldController(photoDraweeView.controller)

            imageBuilder.controllerListener = object : BaseControllerListener<ImageInfo>() {
                // When the final image arrives, its real size goes to the zoom view so scaling
                // fits the picture; e.g. a 1080x720 image gives update(1080, 720).
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
                    super.onFinalImageSet(id, imageInfo, anim)
                    if (imageInfo == null || photoDraweeView == null) {
                        return
                    }
                    photoDraweeView.update(imageInfo.width, imageInfo.height)
                }
            }
            photoDraweeView.controller = imageBuilder.build()
            list.add(view)
        }
        vpMultipleView.adapter = MultipleImgAdapter(list)
        // currentItem is set after the adapter, because the pager can only select a page it
        // already has.
        vpMultipleView.currentItem = position
    }
}
