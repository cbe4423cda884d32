/*
 * Covers the edit-profile screen opened from the person tab. It tests text fields edited in the
 * alter screen, the sex and relationship dialogs, the date picker, the job and city pickers, and
 * the photo grid with upload, avatar choice and deletion. Answers from child screens are fed back
 * with forResult or receiveResult. Each change is then read back to check that it was saved on its
 * own. The expected values come from the seeded user, such as the nickname 小林 and a grid that
 * starts with two photos and an add cell.
 */
package com.lorveto.travel.person

import android.Manifest.permission.CAMERA
import android.app.*
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.net.Uri
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.lorveto.travel.*
import com.lorveto.travel.person.ui.act.*
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File

class EditInfoTest : AppTest() {

    private fun editScreen(): EditInfoActivity {
        personTab().click(R.id.tvPersonEdit)
        return AppHost.next()
    }

    private fun EditInfoActivity.photos() = findViewById<RecyclerView>(R.id.rvEditPhotos)

    /**
     * Polls the main looper, up to AppHost.waitFor's ten-second default, until the text at id
     * equals value, because saves answer from the network.
     */
    private fun EditInfoActivity.shows(id: Int, value: String) = AppHost.waitFor { text(id) == value }

    /** The nickname and the intro are edited, saved on the server and shown. */
    @Test
    fun nicknameAndIntroAreSavedAndShown() {
        val edit = editScreen()
        edit.click(R.id.flEditName)
        // The name editor is requested with code 3. forResult compares only the low 16 bits, so a
        // request made from a fragment still matches.
        edit.forResult(AlterActivity::class.java, 3) {
            val input = it.findViewById<EditText>(R.id.etAlterInput)
            assertEquals("小林", input.text.toString())
            input.setText("林间小路")
            it.click(R.id.tvTitleRightBtn)
        }
        edit.shows(R.id.tvEditName, "林间小路")
        assertEquals("林间小路", me().nickName)

        edit.click(R.id.flEditIntroduction)
        edit.forResult(AlterActivity::class.java, 5) {
            // Code 5 opens the same screen in intro mode: the single-line input is hidden and the
            // intro box is used instead.
            assertFalse(it.shown(R.id.etAlterInput))
            val intro = it.findViewById<EditText>(R.id.etAlterIntro)
            assertEquals("爱爬山，也爱拍照", intro.text.toString())
            // Whitespace alone counts as empty: the save is refused with a toast and the screen
            // stays open.
            intro.setText("  ")
            it.click(R.id.tvTitleRightBtn)
            assertEquals("请填写信息", toast())
            assertFalse(it.isFinishing)
            intro.setText("周末去徒步")
            // The counter shows length over limit: 周末去徒步 is five characters, against a limit of
            // 50.
            assertEquals("5/50", it.text(R.id.tvAlterNum))
            it.click(R.id.tvTitleRightBtn)
        }
        edit.shows(R.id.tvEditIntroduction, "周末去徒步")
        assertEquals(listOf("林间小路", "周末去徒步"), me().run { listOf(nickName, intro) })
        // Opened bare by its route, the alter screen starts with an empty input.
        assertEquals("", route<AlterActivity>("/travel/edit/alter").text(R.id.etAlterInput))
    }

    /** Only the changed field is sent: a blank name or sex 0 would be refused. */
    @Test
    fun eachFieldIsSentAlone() {
        val edit = editScreen()
        edit.click(R.id.flEditSex)
        tapInDialog(R.id.tvSelectDialogWomen)
        edit.shows(R.id.tvEditSex, "女")
        edit.click(R.id.flEditFeeling)
        tapInDialog(R.id.tvSelectDialogDivorce)
        edit.shows(R.id.tvEditFeeling, "离异")

        edit.click(R.id.flEditBirthday)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months start at 0, so month 9 is October and the field reads 1996-10-02.
        picker.datePicker.updateDate(1996, 9, 2)
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        edit.shows(R.id.tvEditBirthday, "1996-10-02")

        edit.click(R.id.flEditVocation)
        edit.forResult(SelectJobActivity::class.java, 4) {
            val top = it.findViewById<RecyclerView>(R.id.rvJobLevelOne)
            AppHost.waitFor { top.count() == 3 }
            // Row 1 of the three top categories is 教育. Its two subcategories then appear, and
            // saving before picking one is refused.
            top.row(1).performClick()
            val second = it.findViewById<RecyclerView>(R.id.rvJobLevelTwo)
            assertEquals(listOf("教师", "学生"), (0..1).map { i -> second.row(i).text(R.id.tvJobInfoName) })
            it.click(R.id.tvTitleRightBtn)
            assertEquals("请选择职业", toast())
            second.row(1).performClick()
            it.click(R.id.tvTitleRightBtn)
        }
        // Category and job are joined with two spaces, as province and city are.
        edit.shows(R.id.tvEditVocation, "教育  学生")

        edit.click(R.id.flEditCity)
        // The city picker is answered directly with request code 6, a province and a city, without
        // running its screen.
        val request = shadowOf(edit).nextStartedActivityForResult
        assertEquals(6, request.requestCode)
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("province", "云南").putExtra("city", "大理"))
        edit.shows(R.id.tvEditCity, "云南  大理")
        // Sex 2 and emotion 3 come from the dialog choices, while the untouched nickname stays 小林.
        // This shows that each save sent only its own field.
        assertEquals(listOf("2", "3", "1996-10-02", "教育  学生", "云南  大理", "小林"),
                me().run { listOf("$sex", emotion, birthday, job, address, nickName) })
    }

    /** Gallery -> crop (69) -> upload -> insert; the camera needs its permission; a tap makes the avatar. */
    @Test
    fun photoGridAddsAndSetsAvatar() {
        val edit = editScreen()
        val grid = edit.photos()
        assertEquals(3, grid.count())

        // Row 2 is the add cell that follows the two seeded photos.
        grid.row(2).performClick()
        tapInDialog(R.id.tvSelectDialogPhoto)
        val pick = shadowOf(edit).nextStartedActivityForResult
        assertEquals(listOf(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), listOf(pick.intent.action, pick.intent.data))
        // The gallery answers with a generated 300 by 200 PNG in the cache folder.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image(File(edit.cacheDir, "p.png"), 300, 200))))
        // The crop screen runs unchanged and returns its default result under code 69; the upload
        // and insert then add a cell.
        edit.forResult(UCropActivity::class.java, 69) {}
        AppHost.waitFor { grid.count() == 4 }

        grid.row(3).performClick()
        tapInDialog(R.id.tvSelectDialogCamera)
        assertEquals(CAMERA, shadowOf(edit).lastRequestedPermission.requestedPermissions[0])
        // A denied camera permission on request code 1 only shows a toast. The photo list stays at
        // three photos, with type 2 on the first.
        edit.onRequestPermissionsResult(1, arrayOf(CAMERA), intArrayOf(PERMISSION_DENIED))
        assertEquals("获取必要权限失败，请到应用设置中授予权限后再使用！", toast())
        assertEquals(listOf(2, 1, 1), me().photoList.map { it.type })

        grid.row(2).performClick()
        // Tapping the new photo, now row 2, makes it the avatar: type 2 moves to it and its URL
        // becomes avatarUrl.
        AppHost.waitFor { grid.row(2).text(R.id.tvEditInfoSet) == "当前头像" }
        assertEquals(listOf(1, 1, 2), me().photoList.map { it.type })
        assertEquals(me().photoList[2].url, me().avatarUrl)
    }

    /** 8 photos: no add cell; the avatar can't be deleted; server errors toast. */
    @Test
    fun fullGridLongPressAndServerErrors() {
        AppHost.login()
        // Six inserts on top of the two seeded photos fill the grid to eight, so no add cell is
        // shown.
        repeat(6) { AppHost.post("userPictureInfo/insertUserPictureInfo", "picUrl" to "http://p.example/$it.png", token = token()) }
        val grid = editScreen().photos()
        assertEquals(8, grid.count())
        assertTrue(grid.row(7).shown(R.id.tvEditInfoSet))
        fun menu(i: Int) = grid.row(i).performLongClick().let { ShadowAlertDialog.getLatestAlertDialog() }

        // Row 0's long-press menu has a single item. Row 1's menu has a view item, which opens the
        // viewer at that position, and a delete item.
        assertEquals(1, menu(0).listView.adapter.count)
        shadowOf(menu(1)).clickOnItem(0)
        val viewer = shadowOf(app).nextStartedActivity
        assertEquals("seed-1001b.png" to 1, viewer.getStringArrayListExtra("imgs")!![1].substringAfterLast('/') to viewer.getIntExtra("position", -1))
        shadowOf(menu(1)).clickOnItem(1)
        // After one delete the count stays at eight because the add cell returns in the last slot,
        // which no longer shows the label.
        AppHost.waitFor { grid.count() == 8 && !grid.row(7).shown(R.id.tvEditInfoSet) }
        assertEquals(7, me().photoList.size)

        // The last photo is deleted on the server behind the screen's back, so tapping its stale
        // cell brings the toast 图片不存在.
        AppHost.post("userPictureInfo/delUserPictureInfoById", "id" to me().photoList[6].id, token = token())
        grid.row(6).performClick()
        AppHost.waitFor { toast() == "图片不存在" }
    }
}
