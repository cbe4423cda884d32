/*
 * Displays a profile received as JSON in the launching extra and lets each field be edited. Sex,
 * emotion and birthday are edited in dialogs, while name, intro, job and city come from routed
 * screens whose results return through onActivityResult by request code. Every edit becomes a
 * partial map of changed keys sent to the presenter, which calls showUserInfo or onError in
 * return. Photos appear in a four-column grid with an add tile. Picking or shooting a picture
 * leads to a square crop, written to a fixed cache file and then uploaded. The path field carries
 * the camera file location from openCamera to the result handler.
 */
package com.lorveto.travel.person.ui.act

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.R
import com.lorveto.travel.base.mvp.MVPBaseKtActivity
import com.lorveto.travel.common.CommonConstants
import com.lorveto.travel.person.bean.PersonBean
import com.lorveto.travel.person.contract.EditInfoContract
import com.lorveto.travel.person.listener.OnPhotoClickListener
import com.lorveto.travel.person.presenter.EditInfoPresenter
import com.lorveto.travel.person.ui.adapter.EditInfoAdapter
import com.lorveto.travel.utils.CommonTools
import com.lorveto.travel.utils.FileUtil
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.PermissionUtils
import com.lorveto.travel.utils.TimeUtil
import com.lorveto.travel.utils.ToastUtil
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.act_edit_info.*
import kotlinx.android.synthetic.main.act_title_bar.*

import java.io.File
import java.util.ArrayList
import java.util.Calendar

import kotlin.jvm.JvmField

/**
 * @path : com/lorveto/travel/person/ui/act
 * @name : EditInfoActivity
 * @des : 编辑资料
 */
@Route(path = "/travel/edit/info")
class EditInfoActivity : MVPBaseKtActivity<EditInfoContract.EditInfoView, EditInfoContract.EditInfoPresenter>(), EditInfoContract.EditInfoView, OnPhotoClickListener {
    //个人资料
    @Autowired(name = "extra_obj")
    @JvmField
    var personInfoStr: String? = null

    /**
     * Set by openCamera before the capture starts and read back when the capture result arrives;
     * the gallery branch also overwrites it.
     */
    var path: String = ""
    /**
     * Built with this activity as the OnPhotoClickListener, which supplies the onAddClick,
     * onPhotoClick and onLongClick handlers; it is refilled on every showUserInfo call rather than
     * recreated.
     */
    var adapter: EditInfoAdapter = EditInfoAdapter(ArrayList(), this)

    override fun createPresenter(): EditInfoContract.EditInfoPresenter = EditInfoPresenter()


    /**
     * Order matters: inject fills personInfoStr from the extras, and setContentView must precede
     * initView so the synthetic view references resolve.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(R.layout.act_edit_info)
        initView()
        initData()
    }

    private fun initView() {
        tvTitleCenterTxt.text = "编辑资料"
        setLeftImage(R.drawable.ic_page_black_back, View.OnClickListener {
            finish()
        })
        // Each cell gets 6dp on every side, so two neighbouring photos sit 12dp apart while the
        // outer edges of the grid keep only 6dp.
        rvEditPhotos.setHasFixedSize(true)
        rvEditPhotos.layoutManager = GridLayoutManager(this, 4)
        //RecyclerView 网格式间距
        val space = CommonTools.dp2px(this, 6f)
        rvEditPhotos.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                outRect?.set(space, space, space, space)
            }
        })
        // Name and introduction open the same alter screen, told apart by extra_from and by the
        // request code that brings the edited text back.
        flEditName.setOnClickListener {
            //跳转到修改
            ARouter.getInstance().build("/travel/edit/alter").withInt("extra_from", CommonConstants.FROM_EDIT_NAME)
                    .withString("extra_content", tvEditName.text.toString())
                    .navigation(this@EditInfoActivity, CommonConstants.REQUEST_ACT_THREE)
        }
        flEditSex.setOnClickListener {
            showSexDialog()
        }
        flEditBirthday.setOnClickListener {
            showDateDialog()
        }
        flEditFeeling.setOnClickListener {
            showEmotionDialog()
        }
        // The city and job pickers take no current value; their selections come back under
        // REQUEST_ACT_SIX and REQUEST_ACT_FOUR.
        flEditCity.setOnClickListener {
            ARouter.getInstance().build("/travel/domestic/city").navigation(this@EditInfoActivity, CommonConstants.REQUEST_ACT_SIX)
        }
        flEditVocation.setOnClickListener {
            ARouter.getInstance().build("/travel/select/job").navigation(this@EditInfoActivity, CommonConstants.REQUEST_ACT_FOUR)
        }
        flEditIntroduction.setOnClickListener {
            ARouter.getInstance().build("/travel/edit/alter").withInt("extra_from", CommonConstants.FROM_EDIT_INTRO)
                    .withString("extra_content", tvEditIntroduction.text.toString())
                    .navigation(this@EditInfoActivity, CommonConstants.REQUEST_ACT_FIVE)
        }
    }

    /**
     * 显示性别选择对话框
     */
    private fun showSexDialog() {
        // A bottom-sheet style picker: every choice sends one field through updateInfo and then
        // dismisses the dialog.
        val dialogView = View.inflate(this, R.layout.dialog_layout_sex, null)
        val dialog = AlertDialog.Builder(this, R.style.DialogSingleStyle).setView(dialogView).create()
        val tvMen = dialogView.findViewById<View>(R.id.tvSelectDialogMen)
        val tvWomen = dialogView.findViewById<View>(R.id.tvSelectDialogWomen)
        val tvCancel = dialogView.findViewById<View>(R.id.tvSelectDialogCancel)
        // Passing 1 with every other argument blank or zero makes updateInfo send only {"sex":
        // "1"}.
        tvMen.setOnClickListener {
            //更新性别
            updateInfo("", 1, "", "", "", 0, "")
            dialog.dismiss()
        }
        tvWomen.setOnClickListener {
            //更新性别
            updateInfo("", 2, "", "", "", 0, "")
            dialog.dismiss()
        }
        tvCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
        // Width and gravity are applied after show(), stretching the dialog across the screen and
        // pinning it to the bottom edge.
        if (null != dialog.window) {
            val params = dialog.window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window.attributes = params
            dialog.window.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * 显示日期选择对话框
     */
    private fun showDateDialog() {
        val currDate = Calendar.getInstance()
        @Suppress("DEPRECATION")
        val dialog = DatePickerDialog(this, null, 1990, 0, 1)
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", { _, _ ->
            val currYear = dialog.datePicker.year
            val currMonth = dialog.datePicker.month
            val currDay = dialog.datePicker.dayOfMonth
            val date = Calendar.getInstance()
            date.set(currYear, currMonth, currDay)
            val birthday = TimeUtil.formatTime(date.timeInMillis, "yyyy-MM-dd")
            //更新生日
            updateInfo("", 0, birthday, "", "", 0, "")
        })
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // Stops future dates by capping the picker at the moment the dialog opens.
        dialog.datePicker.maxDate = currDate.timeInMillis
        dialog.show()
    }

    /**
     * 显示情感对话框
     */
    private fun showEmotionDialog() {
        // The emotion codes 1 to 4 sent here match the codes showUserInfo maps back to labels.
        val view = View.inflate(this, R.layout.dialog_layout_emotion, null)
        val dialog = AlertDialog.Builder(this, R.style.DialogSingleStyle).setView(view).create()
        val single = view.findViewById<View>(R.id.tvSelectDialogSingle)
        val married = view.findViewById<View>(R.id.tvSelectDialogMarried)
        val divorce = view.findViewById<View>(R.id.tvSelectDialogDivorce)
        val other = view.findViewById<View>(R.id.tvSelectDialogOther)
        val cancel = view.findViewById<View>(R.id.tvSelectDialogCancel)
        single.setOnClickListener {
            //单身
            updateInfo("", 0, "", "", "", 1, "")
            dialog.dismiss()
        }
        married.setOnClickListener {
            //已婚
            updateInfo("", 0, "", "", "", 2, "")
            dialog.dismiss()
        }
        divorce.setOnClickListener {
            //离婚
            updateInfo("", 0, "", "", "", 3, "")
            dialog.dismiss()
        }
        other.setOnClickListener {
            //其他
            updateInfo("", 0, "", "", "", 4, "")
            dialog.dismiss()
        }
        cancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
        if (null != dialog.window) {
            val params = dialog.window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window.attributes = params
            dialog.window.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     *  更新个人资料
     */
    private fun updateInfo(name: String, sex: Int, birth: String, city: String, vocation: String, feeling: Int, introduction: String) {
        showProgressDialog()
        // Keys are the request field names the presenter sends; for example, a job pick "teacher"
        // yields {"job": "teacher"} alone.
        val params = mutableMapOf<String, String>()//定义一个参数的map
        //判断是哪个参数有更改
        if (name.isNotBlank()) {
            params.put("nickName", name)
        }
        if (sex != 0) {
            params.put("sex", sex.toString())
        }
        if (birth.isNotBlank()) {
            params.put("birthday", birth)
        }
        if (city.isNotBlank()) {
            params.put("address", city)
        }
        if (vocation.isNotBlank()) {
            params.put("job", vocation)
        }
        if (feeling != 0) {
            params.put("emotionalStatus", feeling.toString())
        }
        if (introduction.isNotBlank()) {
            params.put("introduction", introduction)
        }
        mPresenter.updateUserInfo(params)
    }

    /**
     * Needs the launcher to have passed the profile JSON under extra_obj; the first render goes
     * through the same showUserInfo the presenter calls after updates.
     */
    private fun initData() {
        val personInfo = JsonParser.getPersonInfo(personInfoStr!!)
        showUserInfo(personInfo)
    }

    /**
     * Also the success callback for updates, which is why it closes the progress dialog and
     * rebuilds the whole grid from the returned photo list.
     */
    override fun showUserInfo(personInfo: PersonBean.PersonInfoBean) {
        closeProgressDialog()
        adapter.clearData()
        // With seven photos a placeholder with url "add" is appended to make eight tiles. With
        // eight or more, no add tile appears and no further photo can be added from the grid.
        if (personInfo.photoList.size < 8) {
            //相片少于8张添加一个加号
            personInfo.photoList.add(PersonBean.PhotoInfoBean("", "add", 1))
        }
        adapter.addDatas(personInfo.photoList)
        rvEditPhotos.adapter = adapter//加载图片
        tvEditName.text = personInfo.nickName
        // Any sex value other than 1, including 0, is shown as female.
        tvEditSex.text = if (personInfo.sex == 1) "男" else "女"
        tvEditBirthday.text = personInfo.birthday
        // An emotion outside "1" to "4" matches no branch and leaves the label's previous text in
        // place.
        when (personInfo.emotion) {
        //1：单身：2，已婚：3，离异：4，其他
            "1" -> tvEditFeeling.text = "单身"
            "2" -> tvEditFeeling.text = "已婚"
            "3" -> tvEditFeeling.text = "离异"
            "4" -> tvEditFeeling.text = "其他"
        }
        tvEditCity.text = personInfo.address
        tvEditVocation.text = personInfo.job
        tvEditIntroduction.text = personInfo.intro
    }

    /**
     * Closes the progress dialog that updateInfo, onPhotoClick and the delete action leave open
     * when a request fails.
     */
    override fun onError(error: String) {
        this.closeProgressDialog()
        ToastUtil.showShort(this, error)
    }

    /**
     * 添加图片点击回调
     */
    override fun onAddClick() {
        //显示对话框
        showAvatarDialog()
    }

    /**
     * 图片点击回调（设置头像）
     */
    override fun onPhotoClick(id: String) {
        // Sends only the picture's id; the refreshed profile comes back through showUserInfo.
        showProgressDialog()
        val params = mutableMapOf<String, String>()
        params.put("userPictureInfoId", id)
        mPresenter.setAvatar(params)
    }

    /**
     * 长按事件处理
     */
    override fun onLongClick(datas: List<PersonBean.PhotoInfoBean>, position: Int) {
        // Photos with type 2 get only the view option; every other type can also be deleted.
        val photoInfo = datas[position]
        val item = if (photoInfo.type == 2) {
            arrayOf("查看图片")
        } else {
            arrayOf("查看图片", "删除图片")
        }
        AlertDialog.Builder(this)
                .setItems(item
                ) { dialog, which ->
                    when (which) {
                        0 -> {
                            // The add placeholder is dropped from the viewer's list. Because it is
                            // always appended last, the indexes of real photos do not shift, so
                            // position still selects the photo that was pressed.
                            val urls = ArrayList<String>()
                            datas.forEach {
                                if (it.url != "add") {
                                    urls.add(it.url)
                                }
                            }
                            // LogisticsCenter.completion resolves the route to its destination
                            // class, so a plain Intent can carry the ArrayList extra and the
                            // position.
                            val multipleCard = ARouter.getInstance().build("/travel/multiple/img")
                            LogisticsCenter.completion(multipleCard)
                            val multipleIntent = Intent(this, multipleCard.destination)
                            multipleIntent.putStringArrayListExtra("imgs", urls)
                            multipleIntent.putExtra("position", position)
                            this.startActivity(multipleIntent)
                        }

                        1 -> {
                            showProgressDialog()
                            val params = mutableMapOf<String, String>()
                            // Deletes by the photo's own id, not by its grid position.
                            params.put("id", photoInfo.id)
                            mPresenter.deletePhoto(params)
                        }
                    }
                    dialog.dismiss()
                }.create().show()
    }

    /**
     * 显示头像更换对话框
     */
    private fun showAvatarDialog() {
        val dialogView = View.inflate(this, R.layout.dialog_layout_avatar, null)
        val dialog = AlertDialog.Builder(this, R.style.DialogSingleStyle).setView(dialogView).create()
        val tvCamera = dialogView.findViewById<View>(R.id.tvSelectDialogCamera)
        val tvPhoto = dialogView.findViewById<View>(R.id.tvSelectDialogPhoto)
        val tvCancel = dialogView.findViewById<View>(R.id.tvSelectDialogCancel)
        tvCamera.setOnClickListener {
            // Without the camera permission, a request is made; the camera then opens from
            // onRequestPermissionsResult once the user grants it.
            if (PermissionUtils.isGetPermission(this, Manifest.permission.CAMERA)) {
                openCamera()
            } else {
                PermissionUtils.secondRequest(this, CommonConstants.REQUEST_PERMISSION_ONE, Manifest.permission.CAMERA)
            }
            dialog.dismiss()
        }
        tvPhoto.setOnClickListener {
            openPhotos()
            dialog.dismiss()
        }
        tvCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
        if (null != dialog.window) {
            val attributes = dialog.window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window.attributes = attributes
            dialog.window.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * 接收授权结果
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first entry of the result arrays is checked, because the request asks for the
        // camera permission alone.
        if (CommonConstants.REQUEST_PERMISSION_ONE == requestCode) {
            if (grantResults.isNotEmpty() && Manifest.permission.CAMERA == permissions[0]
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                ToastUtil.showShort(this, "获取必要权限失败，请到应用设置中授予权限后再使用！")
            }
        }
    }

    /**
     * 打开相机
     */
    private fun openCamera() {
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // A timestamped name gives each capture its own file in the disk cache image folder.
        val file = FileUtil.getDiskCacheFile(this, "image")
        val tempFile = File(file.path + File.separator + System.currentTimeMillis() + ".jpg")
        // Stored so onActivityResult can rebuild the file Uri, since the camera returns no data
        // for EXTRA_OUTPUT captures.
        path = tempFile.path
        val uri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val value = ContentValues(1)
            value.put(MediaStore.Images.ImageColumns.DATA, tempFile.absolutePath)
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value)
        } else {
            uri = Uri.fromFile(tempFile)
        }
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(camera, CommonConstants.REQUEST_ACT_ONE)
    }

    /**
     * 打开相册
     */
    private fun openPhotos() {
        // ACTION_PICK on the external images collection returns the chosen image's content Uri in
        // data.
        val photos = Intent(Intent.ACTION_PICK)
        photos.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(photos, CommonConstants.REQUEST_ACT_TWO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored, so backing out of a picker or the camera leaves
        // the profile unchanged.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
            //拍照
                CommonConstants.REQUEST_ACT_ONE -> {
                    // The crop uses the file path saved in openCamera, not the intent data.
                    val uri = Uri.fromFile(File(path))
                    startCrop(uri)
                }
            //相册
                CommonConstants.REQUEST_ACT_TWO -> {
                    var uri = data?.data
                    if (null != uri) {
                        // Cropping reads the original Uri; the resolved path is only stored in the
                        // field.
                        path = getRealPathFromURI(uri)
                        startCrop(uri)
                    }
                }
            //裁剪
                UCrop.REQUEST_CROP -> {
                    // The crop's output is the fixed CropResultImg.jpg in cacheDir, set in
                    // startCrop, and is uploaded as a File.
                    val resultUri = UCrop.getOutput(data!!)
                    //获取抠图结果
                    val file = File(resultUri?.path)
                    mPresenter.uploadFile(file)
                }
            //姓名
                CommonConstants.REQUEST_ACT_THREE -> {
                    val name = data?.getStringExtra("extra_obj")
                    // The alter screen returns its edited text under extra_obj for both name and
                    // introduction.
                    updateInfo(name!!, 0, "", "", "", 0, "")
                }
            //职业
                CommonConstants.REQUEST_ACT_FOUR -> {
                    val vocation = data?.getStringExtra("extra_obj")
                    updateInfo("", 0, "", "", vocation!!, 0, "")
                }
            //个人简介
                CommonConstants.REQUEST_ACT_FIVE -> {
                    val intro = data?.getStringExtra("extra_obj")
                    updateInfo("", 0, "", "", "", 0, intro!!)
                }
            //居住地
                CommonConstants.REQUEST_ACT_SIX -> {
                    //省
                    val province = data?.getStringExtra("province")
                    val city = data?.getStringExtra("city")
                    // Province and city are joined with two spaces, so "A" and "B" become "A  B"
                    // in the address field.
                    updateInfo("", 0, "", "$province  $city", "", 0, "")
                }
            }
        }
    }

    /**
     * 开始裁剪
     */
    private fun startCrop(uri: Uri) {
        // The crop is locked to a 1:1 ratio and scaled down to at most 1000 by 1000 pixels, at
        // full JPEG quality.
        val options = UCrop.Options()
        options.setHideBottomControls(true)//   隐藏底部控制
        options.setStatusBarColor(Color.WHITE)//   状态栏颜色
        options.setToolbarColor(Color.WHITE)//顶部工具栏颜色
        options.setActiveWidgetColor(Color.WHITE)//设置 logo线条 颜色
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.color_333))
        options.setToolbarTitle("编辑图片")//设置标题
        options.setCompressionQuality(100)//压缩图片

        // A fixed destination name means each crop overwrites the last; clearCache removes this
        // same file.
        val cropOpt = UCrop.of(uri, Uri.fromFile(File(cacheDir, "CropResultImg.jpg")))
        cropOpt.withAspectRatio(1f, 1f)
        cropOpt.withMaxResultSize(1000, 1000)
        cropOpt.withOptions(options)
        cropOpt.start(this)
    }

    /**
     * Resolves a gallery content Uri to a file path through the DATA column of the first cursor
     * row. If the query or the column lookup throws, it falls back to the Uri's own path.
     */
    private fun getRealPathFromURI(contentUri: Uri): String {
        return try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            @Suppress("DEPRECATION")
            val cursor = managedQuery(contentUri, proj, null, null, null)
            val column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            cursor.getString(column_index)
        } catch (e: Exception) {
            contentUri.path
        }
    }

    /**
     * Deletes only the crop output file written by startCrop; other cached camera captures are
     * left in place.
     */
    override fun clearCache() {
        val dir = File(cacheDir, "CropResultImg.jpg")
        if (dir.exists()) {
            dir.delete()
        }
    }
}
