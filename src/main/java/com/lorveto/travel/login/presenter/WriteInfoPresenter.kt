/*
 * Uploads an avatar and submits profile info through WriteInfoModel, parsing each reply with
 * JsonParser. Code "000000" passes the avatar address or the returned login info to the view.
 * Other codes show the server message, and network failures show a fixed one per request.
 */
package com.lorveto.travel.login.presenter

import com.lorveto.travel.login.contract.WriteInfoContract
import com.lorveto.travel.login.model.WriteInfoModel
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.network.BaseObserver
import java.io.File

class WriteInfoPresenter : WriteInfoContract.WriteInfoPresenter(){

    val model = WriteInfoModel()

    override fun uploadAvatar(file: File) {
        model.uploadAvatar(file, object : BaseObserver<String>(){
            override fun onNext(t: String?) {
                // Throws if the reply is null; a reply without a success code carries no usable
                // address.
                val bean = JsonParser.getAvatar(t!!)
                when(bean.code){
                    "000000" -> {
                        view?.showAvatar(bean.url)
                    }
                    else -> view?.onError(bean.message)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Whatever the failure, the view only ever sees this fixed text.
                view?.onError("上传失败")
            }
        })
    }

    override fun submitInfo(map: Map<String, String>) {
        model.submitInfo(map, object : BaseObserver<String>(){
            override fun onNext(t: String?) {
                // Parsed once for the code and message, then again at "000000" for the login info
                // in the same reply.
                val bean = JsonParser.getResult(t!!)
                when(bean.code){
                    "000000" ->{
                        val loginBean = JsonParser.getLoginInfo(t)
                        view?.writeFinish(loginBean.loginInfo)
                    }
                    else -> view?.onError(bean.message)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view?.onError("保存失败")
            }
        })
    }
}
