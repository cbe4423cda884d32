/*
 * Collects a new user's profile (avatar, nickname, sex, birthday, city) for the phone number
 * passed in, then sends it through the presenter. The avatar comes from the camera or the gallery,
 * goes through a UCrop square crop, and the cropped file goes to uploadAvatar. The uploaded URL
 * arrives later through showAvatar. Sex and birthday come from dialogs and the city from a routed
 * picker screen; each choice is stored in a private field and shown in its TextView. The finish
 * button checks avatarUrl and phone, builds the request map and calls submitInfo. writeFinish
 * saves the login, opens the main screen and closes this one.
 */
package com.lorveto.travel.login.ui.act

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.lorveto.travel.R
import com.lorveto.travel.base.mvp.MVPBaseKtActivity
import com.lorveto.travel.common.CommonConstants
import com.lorveto.travel.login.bean.LoginBean
import com.lorveto.travel.login.contract.WriteInfoContract
import com.lorveto.travel.login.presenter.WriteInfoPresenter
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.together.ui.frag.TogetherFragment
import com.lorveto.travel.utils.FileUtil
import com.lorveto.travel.utils.InputUtil
import com.lorveto.travel.utils.PermissionUtils
import com.lorveto.travel.utils.TimeUtil
import com.lorveto.travel.utils.ToastUtil
import com.yalantis.ucrop.UCrop

import java.io.File
import java.util.Calendar

import kotlin.jvm.JvmField

/**
 * Describe:完善资料
 */
@Route(path = "/travel/write/info")
class WriteInfoActivity : MVPBaseKtActivity<WriteInfoContract.WriteInfoView, WriteInfoContract.WriteInfoPresenter>(), View.OnClickListener, WriteInfoContract.WriteInfoView {

    /**
     * Filled in onCreate by ARouter injection. The finish handler refuses to submit while it is
     * blank, and writeFinish saves the login info under it.
     */
    @Autowired
    @JvmField
    var phone: String = ""
    /**
     * 已经上传的头像地址
     */
    private var avatarUrl: String = ""
    /**
     * 性别
     */
    private var sex: String = ""
    /**
     * 生日
     */
    private var birthday: String = ""
    /**
     * 地址 省 市
     */
    private var address: String = ""
    /**
     * 地址ids
     */
    private var addressIds: String = ""

    /**
     * Local path of the image to crop. openCamera sets it before launching the camera so the
     * REQUEST_ACT_ONE result can rebuild a file Uri from it. The gallery branch overwrites it with
     * the resolved path.
     */
    var path: String = ""

    override fun createPresenter(): WriteInfoContract.WriteInfoPresenter {
        return WriteInfoPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView and any click so phone already holds the extra when the finish
        // button is checked.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.act_write_info)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvTitleCenterTxt).text = "完善资料"
        InputUtil.statusBind(findViewById<TextView>(R.id.tvInfoFinish), findViewById<EditText>(R.id.etInfoName), findViewById<TextView>(R.id.tvInfoSex), findViewById<TextView>(R.id.tvInfoBirthday), findViewById<TextView>(R.id.tvInfoCity))
        findViewById<CardView>(R.id.cvInfoAvatar).setOnClickListener(this)
        findViewById<TextView>(R.id.tvInfoSex).setOnClickListener(this)
        findViewById<TextView>(R.id.tvInfoBirthday).setOnClickListener(this)
        findViewById<TextView>(R.id.tvInfoCity).setOnClickListener(this)
        findViewById<TextView>(R.id.tvInfoFinish).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each branch compares v by equality with a freshly looked-up view; a view not listed here
        // does nothing.
        when (v) {
            findViewById<CardView>(R.id.cvInfoAvatar) -> {//选择头像
                showAvatarDialog()
            }
            findViewById<TextView>(R.id.tvInfoSex) -> {//选择性别
                showSexDialog()
            }
            findViewById<TextView>(R.id.tvInfoBirthday) -> {//选择生日
                showDateDialog()
            }
            findViewById<TextView>(R.id.tvInfoCity) -> {//选择城市
                // The picker's province, city and ids come back to onActivityResult under
                // REQUEST_ACT_THREE.
                ARouter.getInstance().build("/travel/domestic/city").navigation(this, CommonConstants.REQUEST_ACT_THREE)
            }
            findViewById<TextView>(R.id.tvInfoFinish) -> {//完成
                // Only the avatar and the phone block submission; nickname, sex, birthday and both
                // address fields are sent as they are, which may be empty strings.
                if (avatarUrl.isBlank()) {
                    ToastUtil.showShort(this, "请上传头像")
                    return
                }
                if (phone.isBlank()) {
                    ToastUtil.showShort(this, "手机号获取失败")
                    return
                }
                val nickName = findViewById<EditText>(R.id.etInfoName).text.toString().trim()
                // sex is "1" or "2" from showSexDialog, birthday is in yyyy-MM-dd form, and
                // addressIdPath is the "ids" extra from the city picker.
                val params = mutableMapOf<String, String>()
                params["phone"] = phone
                params["icon"] = avatarUrl
                params["nickName"] = nickName
                params["sex"] = sex
                params["birthday"] = birthday
                params["addressIdPath"] = addressIds
                params["address"] = address
                mPresenter.submitInfo(params)
            }
        }
    }

    /**
     * 修改头像
     */
    private fun showAvatarDialog() {
        // Bottom-sheet chooser: the camera option goes through a permission check, the photo
        // option opens the gallery, and every option closes the dialog.
        val imgRoot: View = View.inflate(this, R.layout.dialog_layout_avatar, null)
        val alertDialog = AlertDialog.Builder(this, R.style.DialogSingleStyle).setView(imgRoot).create()
        val tvCamera: View = imgRoot.findViewById(R.id.tvSelectDialogCamera)
        val tvPhoto: View = imgRoot.findViewById(R.id.tvSelectDialogPhoto)
        val tvCancel: View = imgRoot.findViewById(R.id.tvSelectDialogCancel)
        tvCamera.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When CAMERA is already granted the camera opens at once. Otherwise the answer
                // arrives in onRequestPermissionsResult under REQUEST_PERMISSION_ONE, which then
                // opens the camera.
                if (PermissionUtils.isGetPermission(this@WriteInfoActivity, Manifest.permission.CAMERA)) {
                    openCamera()
                } else {
                    PermissionUtils.secondRequest(this@WriteInfoActivity, CommonConstants.REQUEST_PERMISSION_ONE, Manifest.permission.CAMERA)
                }
                // Closes the dialog whether or not permission was granted, so it is not showing
                // when the permission prompt appears.
                alertDialog.dismiss()
            }
        })
        tvPhoto.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openPhotos()
                alertDialog.dismiss()
            }
        })
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
            }
        })
        // Window attributes are applied after show(); MATCH_PARENT width and BOTTOM gravity pin
        // the dialog full-width at the screen's bottom.
        alertDialog.show()
        if (alertDialog.window != null) {
            val params = alertDialog.window!!.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            alertDialog.window!!.attributes = params
            alertDialog.window!!.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Choosing 男 stores sex "1" and choosing 女 stores "2", along with the label in tvInfoSex;
     * cancel keeps the earlier choice.
     */
    private fun showSexDialog() {
        val dialogView: View = View.inflate(this, R.layout.dialog_layout_sex, null)
        val alertDialog = AlertDialog.Builder(this, R.style.DialogSingleStyle).setView(dialogView).create()
        val tvMen: View = dialogView.findViewById(R.id.tvSelectDialogMen)
        val tvWomen: View = dialogView.findViewById(R.id.tvSelectDialogWomen)
        val tvCancel: View = dialogView.findViewById(R.id.tvSelectDialogCancel)
        tvMen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.tvInfoSex).text = "男"
                sex = "1"
                alertDialog.dismiss()
            }
        })
        tvWomen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.tvInfoSex).text = "女"
                sex = "2"
                alertDialog.dismiss()
            }
        })
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
            }
        })
        alertDialog.show()
        if (alertDialog.window != null) {
            val params = alertDialog.window!!.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            alertDialog.window!!.attributes = params
            alertDialog.window!!.setGravity(Gravity.BOTTOM)
        }
    }

    private fun showDateDialog() {
        val calendar: Calendar = Calendar.getInstance()
        // With a null listener, the date is read back from the DatePicker in the custom positive
        // button. The picker opens at year 1990, month 0 (January), day 1.
        val datePickerDialog = DatePickerDialog(this, null, 1990, 0, 1)
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, i: Int) {
                val year = datePickerDialog.datePicker.year
                val month = datePickerDialog.datePicker.month
                val day = datePickerDialog.datePicker.dayOfMonth
                val selectCalendar: Calendar = Calendar.getInstance()
                // Only year, month and day are taken from the picker, so selecting 1990, 0, 1
                // gives birthday "1990-01-01" and the label "1990年01月01日".
                selectCalendar.set(year, month, day)
                birthday = TimeUtil.formatTime(selectCalendar.timeInMillis, "yyyy-MM-dd")
                findViewById<TextView>(R.id.tvInfoBirthday).text = TimeUtil.formatTime(selectCalendar.timeInMillis, "yyyy年MM月dd日")
            }
        })
        datePickerDialog.setCancelable(true)
        datePickerDialog.setCanceledOnTouchOutside(true)
        // Capping maxDate at the current time keeps future dates out of the picker.
        datePickerDialog.datePicker.maxDate = calendar.timeInMillis
        datePickerDialog.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            CommonConstants.REQUEST_PERMISSION_ONE -> {
                // Only the first permission/result pair is checked, matching the single CAMERA
                // request. An empty result array, as on an interrupted request, takes the failure
                // toast.
                if (grantResults.isNotEmpty() && Manifest.permission.CAMERA == permissions[0] && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera()
                } else {
                    ToastUtil.showShort(this, "获取必要权限失败，请到应用设置中授予权限后再使用！")
                }
            }
        }

    }

    private fun openCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //创建用于保存照片的文件
        val file = File(FileUtil.getDiskCacheFile(this, "image").path + File.separator + System.currentTimeMillis() + ".jpg")
        // Kept because the camera writes to EXTRA_OUTPUT and returns no file path in its result
        // Intent.
        path = file.path
        var photoUri: Uri? = Uri.fromFile(file)
        //将用于输出的文件Uri传递给相机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentValues = ContentValues(1)
            contentValues.put(MediaStore.Images.Media.DATA, file.absolutePath)
            photoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        // The result arrives under REQUEST_ACT_ONE and is cropped from path.
        startActivityForResult(cameraIntent, CommonConstants.REQUEST_ACT_ONE)
    }

    //打开系统相册
    private fun openPhotos() {
        val intentAlbum = Intent(Intent.ACTION_PICK)
        intentAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // The picked image's content Uri comes back as data under REQUEST_ACT_TWO.
        startActivityForResult(intentAlbum, CommonConstants.REQUEST_ACT_TWO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for every request code.
        if (RESULT_OK == resultCode) {
            when (requestCode) {
                CommonConstants.REQUEST_ACT_ONE -> {//选择拍照回调
                    startCrop(Uri.fromFile(File(path)))
                }
                CommonConstants.REQUEST_ACT_TWO -> {
                    val uri = data?.data
                    if (uri != null) {
                        // path is updated, but the crop reads the content Uri directly.
                        path = getRealPathFromURI(uri)
                        startCrop(uri)
                    }
                }
                CommonConstants.REQUEST_ACT_THREE -> {
                    val province = data?.getStringExtra("province")
                    val mCity = data?.getStringExtra("city")
                    val addressId = data?.getStringExtra("ids")
                    if (addressId != null) {
                        addressIds = addressId
                        // Joins province and city with two spaces, so "A" and "B" display as "A
                        // B".
                        address = "$province  $mCity"
                        findViewById<TextView>(R.id.tvInfoCity).text = address
                    } else {
                        throw NullPointerException()
                    }
                }
                // UCrop returns the cropped file's Uri in data. avatarUrl stays unchanged until
                // showAvatar receives the uploaded URL.
                UCrop.REQUEST_CROP -> {
                    if (data != null) {
                        val avatarFile = File(UCrop.getOutput(data)?.path)
                        mPresenter.uploadAvatar(avatarFile)
                    } else {
                        throw NullPointerException()
                    }
                }
            }
        }
    }

    /**
     * Every crop writes to the same cacheDir/CropResultImg.jpg, replacing the previous one. The
     * 1:1 ratio and 300×300 limit give a square avatar no wider than 300 px.
     */
    private fun startCrop(uri: Uri) {
        val options = UCrop.Options()
        options.setHideBottomControls(true)
        options.setStatusBarColor(Color.WHITE)
        options.setToolbarColor(Color.WHITE)
        options.setActiveWidgetColor(Color.WHITE)
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.color_333))
        options.setToolbarTitle("编辑头像")
        // 开启裁剪
        UCrop.of(uri, Uri.fromFile(File(cacheDir, "CropResultImg.jpg")))
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(300, 300)
                .withOptions(options)
                .start(this)
    }

    /**
     * 根据图片的uri解析出路径
     */
    private fun getRealPathFromURI(contentUri: Uri): String {
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            // Reads the DATA column of the first row. Any exception, such as a missing column or
            // an empty cursor, falls back to the Uri's own path component.
            val cursor = managedQuery(contentUri, proj, null, null, null)
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            return cursor.getString(column_index)
        } catch (e: Exception) {
            return contentUri.path
        }
    }

    /**
     * Setting avatarUrl here is what lets the finish button pass its avatar check.
     */
    override fun showAvatar(avatarUrl: String) {
        this.avatarUrl = avatarUrl
        findViewById<SimpleDraweeView>(R.id.sdvInfoAvatar).setImageURI(avatarUrl)
    }

    override fun writeFinish(loginInfo: LoginBean.LoginInfo) {
        // Saves the login under phone and flags TogetherFragment.isFirstLogin. It then opens
        // /travel/main with extra_tab 1 and finishes, so back does not return here.
        UserCenter.instance.saveLoginInfo(this, phone, loginInfo)
        TogetherFragment.isFirstLogin = true
        ARouter.getInstance().build("/travel/main").withInt("extra_tab", 1).navigation()
        finish()
    }

    override fun onError(error: String) {
        // Shows the error text as a short toast.
        ToastUtil.showShort(this, error)
    }
}
