/*
 * Derives a per-product key from the app package name and the product number.
 */
package com.app.drawables;

import com.yy.BaseApplication;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 接口签名
 */
public class SignatureUtil {

	/** 某产品的密钥：包名和产品号的 MD5 */
	public static String getSecretKey(int product) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((BaseApplication.getContext().getPackageName() + ":" + product).getBytes(StandardCharsets.UTF_8));
			// Signum 1 makes the digest read as positive. %032x zero-pads, so the result is always
			// 32 lowercase hex characters even when leading bytes are zero.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this path only wraps the checked exception
			// as an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
