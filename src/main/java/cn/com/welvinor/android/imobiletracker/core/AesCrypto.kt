/*
 * Encrypts or decrypts strings with a JCE Cipher. Encryption turns UTF-8 bytes into cipher output
 * and Base64-encodes it. Decryption Base64-decodes the input, runs the cipher and reads the result
 * back as UTF-8. An instance with type UNENCRYPTED returns its input unchanged, while instances
 * built from a CipherSpec use AES/CBC/PKCS5Padding with the spec's key and IV. Any exception ends
 * in an empty array or an empty string rather than propagating.
 */
package cn.com.welvinor.android.imobiletracker.core

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCrypto private constructor(
    private val password: String,
    private var type: Int,
    private val algorithm: String,
    private val keyAlgorithm: String,
    private val parameterSpec: String
) {

    /**
     * The spec's key becomes the password and its iv becomes parameterSpec, and the type is fixed
     * to AES.
     */
    private constructor(factory:CipherSpec) : this(factory.key,AES,"AES/CBC/PKCS5Padding",factory.extra,factory.iv)

    fun crypt(data: String?, isEncrypt: Boolean): String {
        val normalized = data ?: ""
        // Pass-through mode, used by EMPTY; a null input comes back as an empty string.
        if (type == UNENCRYPTED) {
            return normalized
        }
        return try {
            val byteStr = computeOnEncrypt(
                isEncrypt,
                password,
                if (isEncrypt) {
                    normalized.toByteArray()
                } else {
                    Base64Codec.decode(normalized)
                }
            )
            // If the cipher failed, computeOnEncrypt returns an empty array, so encryption yields
            // the Base64 form of zero bytes.
            if (isEncrypt) {
                // 用base64将加密结果存起来
                Base64Codec.encode(byteStr)
            } else {
                String(byteStr)
            }
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * @param isEncrypt 是否是加密。true：加密；false：解密
     * @param password 加密或解密密码
     * @param data 待加密或解密对象
     */
    private fun computeOnEncrypt(
        isEncrypt: Boolean,
        password: String,
        data: ByteArray?
    ): ByteArray {
        // Empty input skips the cipher, and a blank algorithm returns the data untouched.
        if (data == null || data.isEmpty()) return ByteArray(0)
        if (algorithm.isBlank()) return data

        val mode = if (isEncrypt) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE

        try {
            var keySpec: SecretKeySpec? = null
            when (type) {
                // The key is the password's UTF-8 bytes. For AES, a length other than 16, 24 or 32
                // bytes makes init throw, and the result is empty.
                AES -> keySpec = SecretKeySpec(password.toByteArray(), "AES")
                DES -> keySpec = SecretKeySpec(password.toByteArray(), "DES")
                DES3 -> keySpec = SecretKeySpec(password.toByteArray(), "DESede")
            }
            val cipher = Cipher.getInstance(algorithm)
            // 使用CBC模式，需要一个向量iv，可增加加密算法的强度
            if (parameterSpec.isNotBlank()) {
                val iv = parameterSpec.toByteArray()
                val ivParam = IvParameterSpec(iv)
                cipher.init(mode, keySpec, ivParam)
            } else {
                cipher.init(mode, keySpec)
            }
            // PKCS5 padding rounds encrypted output up to the next 16-byte block. For example, 5
            // bytes become 16, and 16 bytes become 32.
            return cipher.doFinal(data)
        } catch (e: Throwable) {
            return ByteArray(0)
        }
    }

    object AesCryptoFactory {
        /**
         * 创建默认加密器
         */
        fun create(cipherSpec: CipherSpec): AesCrypto {
            val factory = cipherSpec
            return AesCrypto(factory)
        }
    }

    companion object {
        /** 默认创建器 */
        val factory = AesCryptoFactory

        private const val UNENCRYPTED = 0

        private const val AES = 1

        private const val DES = 2

        private const val DES3 = 3

        val EMPTY = AesCrypto("", UNENCRYPTED, "", "", "")

        val FOUNDATION = AesCrypto(CipherSpec("com.example.foundation", "com.example.foundation"))
    }
}
