/*
 * Signs request parameters with HMAC-SHA256 and offers an MD5 helper, both producing hex strings.
 * getSign first flattens the map into one string: keys sorted, "sign" excluded, each key followed
 * by its value. It then computes the HMAC with the client key and hex-encodes the result in
 * uppercase through bytesToHexString.
 */
package com.lornelor.xwzx.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {

    /**
     * Gives the same result for any map with the same entries, because keys are sorted first.
     * Returns null when the HMAC step throws.
     */
    public static String getSign(Map<String, String> params, String clientkey) {
        //1.按照签名规则排序转换成字符串
        String data = requestMap2Str(params);
        //2. 加密字符串
        return hmacSHA256Encrypt(data, clientkey);
    }

    //HmacSHA256encrypt加密
    private static String hmacSHA256Encrypt(String data, String clientkey) {
        // key加密数据，返回结果由16进制的长字符串组成
        try {
            //设置Key并设置加密算法类型
            final SecretKeySpec secret_key = new SecretKeySpec(clientkey.getBytes("UTF-8"), "HmacSHA256");
            // Any failure here is caught below, such as a null key or an empty key that
            // SecretKeySpec rejects. The method then returns null instead of a signature.
            Mac mac = Mac.getInstance("HmacSHA256");
            //初始化MAC
            mac.init(secret_key);
            //加密
            final byte[] digest = mac.doFinal(data.getBytes("UTF-8"));
            //返回处理，转16进制字符串并大写
            String hash = bytesToHexString(digest);
            return hash;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //对请求参数进行字典排序并生成转化为字符串
    private static String requestMap2Str(Map<String, String> map) {
        //对MAP排序
        String[] keyset = map.keySet().toArray(new String[]{});
        // String.compareTo order is case-sensitive, so "B" sorts before "a". For {b=2, a=1,
        // sign=x} the result is "a1b2".
        Arrays.sort(keyset);
        //拼接字符串
        StringBuilder builder = new StringBuilder();
        for (String key : keyset) {
            // Leaves out an existing "sign" entry, so a map that already carries its signature can
            // be signed again with the same result.
            if (key.equals("sign")) {
                continue;
            }
            builder.append(key);
            // A null value is appended as the text "null".
            builder.append(map.get(key));
        }
        return builder.toString();
    }

    //字节数组转16进制字符串
    public static String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        for (int i = 0; i < bArray.length; i++) {
            String sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2) {
                // Pads single-digit bytes: byte 10 gives "a" and becomes "0A", while byte -1 masks
                // to 255 and gives "FF". The output is always two uppercase digits per byte.
                sb.append(0);
            }
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Returns "" for null or empty input. Otherwise it returns 32 lowercase hex digits of the MD5
     * of the platform-default-charset bytes, e.g. byte 5 gives "05".
     */
    public static String md5(String s) {
        if (TextUtils.isEmpty(s))
            return "";
        String str = "";
        try {
            byte[] data = MessageDigest.getInstance("MD5").digest(s.getBytes());
            for (byte b : data) {
                int tmp = b & 0xff;
                String hex = Integer.toHexString(tmp);
                if (hex.length() == 1)
                    hex = "0" + hex;
                str += hex;
            }
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the exception is printed and the empty string is returned.
            e.printStackTrace();
        }
        return str;
    }

}
