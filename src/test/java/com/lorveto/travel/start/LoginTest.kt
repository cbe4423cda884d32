/*
 * Covers the phone login screen and the profile screen a new user fills in. codeFor types a phone,
 * asks for a code, waits for the sent toast and reads the code the test server recorded, so every
 * login passes the server's real checks. A known user finishes at login. In these tests
 * 13800000000 goes on to WriteInfoActivity, which needs name, sex, birthday, city and an avatar
 * before the account counts as logged in. Main then opens on the second tab with the filter.
 * Avatars come from the gallery or the camera, and each passes through a crop request.
 */
package com.lorveto.travel.start

import com.lorveto.travel.*
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.lorveto.travel.AppHost
import com.lorveto.travel.AppTest
import com.lorveto.travel.R
import com.lorveto.travel.about.ui.act.ProtocolActivity
import com.lorveto.travel.login.ui.act.DomesticCityActivity
import com.lorveto.travel.login.ui.act.LoginActivity
import com.lorveto.travel.login.ui.act.WriteInfoActivity
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.together.ui.act.FilterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

class LoginTest : AppTest() {

    /**
     * Navigation goes through the router and the started activity is taken from AppHost, so the
     * login route itself is tested.
     */
    private fun openLogin(): LoginActivity {
        ARouter.getInstance().build("/travel/login").navigation()
        return AppHost.next()
    }

    /** Types [phone], asks for the code and types what the SMS brought. */
    private fun codeFor(login: Activity, phone: String): String {
        type(login, R.id.etLoginPhone, phone)
        login.click(R.id.tvLoginGetCode)
        AppHost.waitFor { toast() == "验证码已发送" }
        // The code is read from the server, not from the UI, so the test types what an SMS would
        // carry.
        return AppHost.server.lastCode(phone)
    }

    @Test
    fun knownUserLogsInAfterCodeCountdown() {
        val login = openLogin()
        val getCode = login.findViewById<TextView>(R.id.tvLoginGetCode)!!
        val end = login.findViewById<TextView>(R.id.tvLoginEnd)!!
        // Both buttons start disabled. A phone number enables get-code, and only a code enables
        // the end button.
        assertFalse(getCode.isEnabled || end.isEnabled)
        type(login, R.id.etLoginPhone, "13800000001")
        assertTrue(getCode.isEnabled)
        assertFalse(end.isEnabled)
        val code = codeFor(login, "13800000001")
        // One second into the countdown the label shows the resend text with a count starting with
        // 5. Get-code and the phone field are both disabled while it runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(getCode.text.startsWith("重新发送  5"))
        assertFalse(getCode.isEnabled || login.findViewById<TextView>(R.id.etLoginPhone)!!.isEnabled)
        // Sixty more seconds end the countdown: the plain resend label returns and get-code is
        // enabled again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        assertEquals("重新发送", getCode.text.toString())
        assertTrue(getCode.isEnabled)
        type(login, R.id.etLoginCode, code)
        assertTrue(end.isEnabled)
        end.performClick()
        AppHost.waitFor { login.isFinishing }
        assertEquals("u1001", UserCenter.instance.getId(app))
        assertEquals("13800000001", UserCenter.instance.getPhone(app))
        assertTrue(UserCenter.instance.isLogin(app))
    }

    @Test
    fun loginChecksPhoneAndCodeAndShowsServerError() {
        val login = openLogin()
        // Ten digits fail the local phone check, so no request reaches the server and no code is
        // stored.
        type(login, R.id.etLoginPhone, "1380000001")
        login.click(R.id.tvLoginGetCode)
        assertEquals("手机号格式不正确", toast())
        assertNull(AppHost.server.lastCode("1380000001"))
        val code = codeFor(login, "13800000001")
        // A two-digit code is refused locally before any request is made.
        type(login, R.id.etLoginCode, "12")
        login.click(R.id.tvLoginEnd)
        assertEquals("请输入完整的验证码", toast())
        // The code plus one, wrapped at 10000 and padded to four digits, always differs from the
        // real code. For example "0999" becomes "1000" and "9999" becomes "0000", so the server
        // must reject it.
        type(login, R.id.etLoginCode, "%04d".format((code.toInt() + 1) % 10000))
        login.click(R.id.tvLoginEnd)
        AppHost.waitFor { toast() == "验证码错误" }
        assertFalse(UserCenter.instance.isLogin(app))
        assertFalse(login.isFinishing)
    }

    @Test
    fun agreementLinkShowsAgreement() {
        openLogin().click(R.id.tvLoginProtocol)
        val protocol = AppHost.next<ProtocolActivity>()
        assertEquals("用户协议", protocol.text(R.id.tvTitleCenterTxt))
        assertEquals(app.getString(R.string.protocol_content), protocol.text(R.id.tvProtocolContent))
        assertTrue(protocol.text(R.id.tvProtocolContent).contains("本协议"))
    }

    @Test
    fun newUserCompletesProfileAndLandsOnTogetherFilter() {
        val ctrl = openMain()
        val main = ctrl.get()
        // The third tab without a login starts login first.
        main.click(R.id.rlMainThird)
        val login = AppHost.next<LoginActivity>()
        type(login, R.id.etLoginCode, codeFor(login, "13800000000"))
        login.click(R.id.tvLoginEnd)
        // A new number leads to WriteInfoActivity, and login closes, but no session is set until
        // the profile is complete.
        AppHost.waitFor { started() == WriteInfoActivity::class.java.name }
        val info = AppHost.next<WriteInfoActivity>()
        assertTrue(login.isFinishing)
        assertFalse(UserCenter.instance.isLogin(app))

        type(info, R.id.etInfoName, "小鱼")
        info.click(R.id.tvInfoSex)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvSelectDialogMen).performClick()
        info.click(R.id.tvInfoBirthday)
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from 0, so 4 is May, shown as 1995年05月20日.
        date.datePicker.updateDate(1995, 4, 20)
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("1995年05月20日", info.text(R.id.tvInfoBirthday))
        info.click(R.id.tvInfoCity)
        val city = shadowOf(info).nextStartedActivityForResult
        assertEquals(DomesticCityActivity::class.java.name, city.intent.component!!.className)
        // The city result is handed back directly with province, city and ids, without driving
        // DomesticCityActivity.
        shadowOf(info).receiveResult(city.intent, Activity.RESULT_OK,
                Intent().putExtra("province", "云南").putExtra("city", "昆明").putExtra("ids", "p4,p4c1"))
        // Every field except the avatar is set, so finish is enabled but refuses with the
        // upload-avatar toast.
        assertTrue(info.findViewById<TextView>(R.id.tvInfoFinish)!!.isEnabled)
        info.click(R.id.tvInfoFinish)
        assertEquals("请上传头像", toast())

        info.click(R.id.cvInfoAvatar)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvSelectDialogPhoto).performClick()
        val pick = shadowOf(info).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The gallery result carries a file URI to a 200x120 image. forResult then answers the
        // crop request, and the avatar counts as set once its drawee has a controller.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                Intent().setData(Uri.fromFile(image(File(app.cacheDir, "gallery/p.jpg"), 200, 120))))
        info.forResult(UCropActivity::class.java, UCrop.REQUEST_CROP) {}
        AppHost.waitFor { info.findViewById<SimpleDraweeView>(R.id.sdvInfoAvatar)!!.hasController() }
        info.click(R.id.tvInfoFinish)
        AppHost.waitFor { UserCenter.instance.isLogin(app) }
        // The stored profile is read back as raw text, and each part must appear in it. The
        // birthday picked above comes back as 1995-05-20.
        val me = AppHost.post("userInfo/getUserInfoByUserInfoId", token = UserCenter.instance.getToken(app))
        for (part in listOf("\"nickName\":\"小鱼\"", "\"sex\":1", "\"birthday\":\"1995-05-20\"", "昆明", "\"icon\":\"http"))
            assertTrue(me, me.contains(part))

        assertTrue(info.isFinishing)
        // Finishing starts main with extra_tab 1. Passing that intent to the open main through
        // newIntent selects the second tab, which then starts the filter with isFirst true.
        val back = shadowOf(app).nextStartedActivity
        assertEquals(1, back.getIntExtra("extra_tab", 0))
        shadowOf(app).clearNextStartedActivities()
        ctrl.newIntent(back)
        assertEquals(listOf(false, true, false, false), tabs(main))
        assertEquals(FilterActivity::class.java.name, started())
        val filter = shadowOf(app).nextStartedActivity
        assertTrue(filter.getBooleanExtra("isFirst", false))
    }

    @Test
    fun cameraAvatarIsCroppedAndUploaded() {
        // LegacyMediaStore is registered so that an insert into the media store on the camera path
        // returns a row URI.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, LegacyMediaStore())
        ARouter.getInstance().build("/travel/write/info").withString("phone", "13800000000").navigation()
        val info = AppHost.next<WriteInfoActivity>()
        info.click(R.id.cvInfoAvatar)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvSelectDialogCamera).performClick()
        // Camera permission is asked first. A denial shows the toast and starts no capture, and a
        // grant under request code 1 starts it.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(info).lastRequestedPermission.requestedPermissions.toList())
        val camera = arrayOf(Manifest.permission.CAMERA)
        info.onRequestPermissionsResult(1, camera, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("获取必要权限失败，请到应用设置中授予权限后再使用！", toast())
        assertFalse(shadowOf(info).peekNextStartedActivityForResult().intent.action == MediaStore.ACTION_IMAGE_CAPTURE)
        info.onRequestPermissionsResult(1, camera, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val shot = shadowOf(info).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        // The image is written at info.path before the result arrives, as a camera would, so the
        // crop step finds a file there.
        image(File(info.path), 200, 120)
        shadowOf(info).receiveResult(shot.intent, Activity.RESULT_OK, null)
        info.forResult(UCropActivity::class.java, UCrop.REQUEST_CROP) {}
        AppHost.waitFor { info.findViewById<SimpleDraweeView>(R.id.sdvInfoAvatar)!!.hasController() }
    }
}
