package com.sh.core.utils

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AESUtils {

    /**
     * AES in ECB mode with PKCS5 padding; the UTF-8 bytes of key are the AES key, so it must be 16,
     * 24 or 32 bytes long (16 gives AES-128), or init throws. The cipher text is returned as
     * standard Base64 without line breaks.
     */
    fun encryptToBase64(key: String, content: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        return Base64.getEncoder().encodeToString(cipher.doFinal(content.toByteArray(Charsets.UTF_8)))
    }
}
