/*
 * Drives the profile-edit screen: each method sends one request through a model, parses the JSON
 * reply with JsonParser and reports to the attached view. Uploading a file chains into addPhoto,
 * and every successful edit (photo add, info update, photo delete, avatar set) ends by calling
 * getUserInfo, so the view redraws from fresh server data. Replies arrive through BaseObserver
 * callbacks, and view is read with a safe call, so a reply that comes after the view is gone makes
 * no view call.
 */
package com.lorveto.travel.person.presenter

import com.lorveto.travel.login.model.WriteInfoModel
import com.lorveto.travel.person.contract.EditInfoContract
import com.lorveto.travel.person.model.EditInfoModel
import com.lorveto.travel.person.model.PersonModel
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver
import java.io.File

/**
 *  type
 *      1：头像
 */
class EditInfoPresenter : EditInfoContract.EditInfoPresenter() {

    /**
     * Sends the edit requests: adding and deleting photos, updating fields and setting the avatar.
     */
    val model = EditInfoModel()
    /**
     * Used here only for the file upload step that comes before addPhoto.
     */
    private val writeInfoModel = WriteInfoModel()
    /**
     * Used here only to reload the profile, both on demand and after each successful edit.
     */
    private val personModel = PersonModel()

    override fun getUserInfo() {
        // Sends an empty parameter map; a success code shows the parsed personInfo, and any other
        // code shows the server's own message.
        personModel.getUserInfo(mutableMapOf(), object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val person = JsonParser.getPerson(t!!)
                if ("000000" == person.code) {
                    view?.showUserInfo(person.personInfo)
                } else {
                    view?.onError(person.message)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }

        })
    }

    override fun uploadFile(file: File) {
        writeInfoModel.uploadAvatar(file, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                // The upload reply only carries a URL; the photo is not attached to the profile
                // until the addPhoto request below succeeds.
                val avatar = JsonParser.getAvatar(t!!)
                when (avatar.code) {
                    "000000" -> {
                        // Builds the addPhoto request from the upload result, for example picUrl
                        // set to the returned url and type set to "1", matching the type table
                        // above the class.
                        val map = mutableMapOf<String, String>()
                        map["picUrl"] = avatar.url
                        map["type"] = "1"
                        addPhoto(map)
                    }
                    else -> {
                        view?.onError(avatar.message)
                    }
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Upload failures show a different fixed message from the network-error text the
                // other requests use.
                view?.onError("上传失败")
            }
        })
    }

    override fun addPhoto(map: Map<String, String>) {
        model.addPhoto(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val bean = JsonParser.getString(t!!)
                if ("000000" == bean.code) {
                    // Reloads the profile first, then tells the view to clear its cache.
                    getUserInfo()
                    view?.clearCache()
                } else {
                    view?.onError(bean.message)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }

        })
    }

    /**
     * Sends the caller's field map unchanged; on success the view gets no direct confirmation,
     * only the reloaded profile from getUserInfo.
     */
    override fun updateUserInfo(map: Map<String, String>) {
        model.updateUserInfo(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val result = JsonParser.getResult(t!!)
                if ("000000" == result.code) {
                    getUserInfo()
                } else {
                    view?.onError(result.message)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }
        })
    }

    override fun deletePhoto(map: Map<String, String>) {
        model.deletePhoto(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val result = JsonParser.getResult(t!!)
                if ("000000" == result.code) {
                    getUserInfo()
                } else {
                    view?.onError(result.message)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }
        })
    }

    override fun setAvatar(map: Map<String, String>) {
        model.setAvatar(map, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val result = JsonParser.getResult(t!!)
                if ("000000" == result.code) {
                    getUserInfo()
                } else {
                    view?.onError(result.message)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("网络异常")
            }
        })
    }
}
