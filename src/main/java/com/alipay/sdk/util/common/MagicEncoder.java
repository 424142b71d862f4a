/*
 * Static string helpers that share no state. encodeKey derives a 16-character key from an MD5 hex
 * digest. encode zero-pads text, encrypts it with AES-CBC using that key and its reversal as the
 * IV, and returns uppercase hex through parseByte2HexStr. randStr builds ten-character random
 * strings.
 */
package com.alipay.sdk.util.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MagicEncoder {

    /**
     * AES加密
     *
     * @param data 明文数据
     * @param key  秘钥
     * @return 密文
     */
    public static String encode(String data, String key) {
        try {
            //AES/CBC/NoPadding  AES加密 CBC模式 不填充模式
            //防止剪切或者填充空格，进行数据填充处理
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();

            byte[] dataBytes = data.getBytes();
            int plaintextLength = dataBytes.length;
            // NoPadding needs whole blocks, so the length is rounded up: with a 16-byte block, 20
            // bytes become 20 + (16 - 4) = 32, while exact multiples stay unchanged.
            if (plaintextLength % blockSize != 0) {
                //填充补位 构造出一个新的byte数组
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }

            //byte数组中剩余位置全都是0
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            // The key must give 16, 24 or 32 bytes, and the reversed key must give exactly 16
            // bytes for the IV; otherwise init throws and the method returns null.
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            //以反转后的秘钥作为初始向量
            String reversed = new StringBuffer(key).reverse().toString();
            IvParameterSpec ivspec = new IvParameterSpec(reversed.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);
            //转16进制
            return parseByte2HexStr(encrypted);
        } catch (Exception e) {
            // Any failure, including a null data or key, is printed and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 由秘钥的MD5值生成16位字符串
     *
     * @param key 秘钥
     * @return 生成的16位字符串
     */
    public static String encodeKey(String key) {
        if (key != null) {
            String md5 = md5(key, "utf-8", "MD5");
            // Walks the 32-character hex digest with a step of charCode % 3 + 1, wrapping by
            // modulo. For example, '0' (48) steps 1, 'a' (97) steps 2 and 'b' (98) steps 3, so the
            // same key always gives the same 16 characters.
            int m = 0, size = 16;
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < size; i++) {
                buffer.append(md5.charAt(m));
                m = (m + (md5.charAt(m) % 3 + 1)) % md5.length();
            }
            return buffer.toString();
        }
        return null;
    }

    /**
     * 摘要算法
     *
     * @param plainText 明文
     * @param encoding  字符集
     * @param alg       摘要算法
     * @return 摘要的16进制字符串，出错时返回明文
     */
    public static String md5(String plainText, String encoding, String alg) {
        if (plainText != null) {
            MessageDigest md;
            try {
                md = MessageDigest.getInstance(alg);
                md.reset();
                md.update(plainText.getBytes(encoding));
            } catch (NoSuchAlgorithmException e) {
                // An unknown algorithm or charset returns the input unchanged instead of a digest,
                // so callers cannot assume hex output.
                return plainText;
            } catch (UnsupportedEncodingException e) {
                return plainText;
            }
            byte[] byteData = md.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Single-digit bytes get a leading zero, e.g. 0x0A becomes "0a", so MD5's 16 bytes
                // always give 32 lowercase characters.
                if (Integer.toHexString(0xFF & byteData[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & byteData[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & byteData[i]));
                }
            }
            plainText = sb.toString();
        }
        return plainText;
    }

    /**
     * 字节数组转16进制
     *
     * @param buf 字节数组
     * @return 大写16进制字符串
     */
    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF maps negative bytes into 0..255, so -1 becomes "ff", then "FF"
            // after uppercasing.
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 获取随机字符串
     *
     * @return 10位随机字符串
     */
    public static String randStr() {
        try {
            String value = "";
            //候选字符
            char[] chars = {
                    '0', 'a', 'q', '1', 'b', 's', '2', 'r', 'c', '3', 't', 'd', '4',
                    'u', 'e', '5', 'g', 'v', '6', 'f', 'p', '7', 'h', 'w', '8',
                    'o', 'x', '9', 'i', 'j', 'k', 'l', 'm', 'n', 'y', 'z'
            };
            //随机数
            Random random = new Random();
            //随机拼接10个字符
            while (value.length() < 10) {
                // Draws uniformly from 36 candidates (ten digits and 26 lowercase letters) until
                // ten characters are appended.
                value = value + chars[random.nextInt(chars.length)];
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
