/*
 * Returns the data as a Base64 string without line breaks, passing it through AES first when a key
 * is given; the single method holds no state between calls.
 */
package com.lorveto.travel.utils.encrypt

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class AESUtil {
    companion object {
        //AES/ECB/PKCS5Padding 加密后 Base64；登录前没有 key，只做 Base64
        fun encrypt(data: ByteArray, key: ByteArray): String {
            if (key.isEmpty()) return Base64.encodeToString(data, Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            // SecretKeySpec takes a key of any length, but Cipher.init throws unless the key is
            // 16, 24 or 32 bytes long.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"))
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP)
        }
    }
}
