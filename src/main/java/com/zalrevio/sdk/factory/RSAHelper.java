package com.zalrevio.sdk.factory;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA非对称加密助手类
 *
 */
public class RSAHelper {
	
	/**
	 * RSA公钥加密
	 * @param mContext  上下文
	 * @param str       加密字符串
	 * @return 密文
	 * @throws Exception 加密过程中的异常信息
	 */



	public static String encrypt(Context mContext,String str ) throws Exception {
		// The key is read from the asset "PrintPublicKey" as a serialized Java Key object, not as
		// encoded key bytes.
		Key publicKey =readKey(mContext,"PrintPublicKey");
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// PKCS#1 v1.5 padding limits input to the key length in bytes minus 11. For a 2048-bit key
		// that is 245 UTF-8 bytes, and longer input throws.
		byte[] result = cipher.doFinal(str.getBytes("utf-8"));
		Base64Utils base = new Base64Utils();
		return base.encode(result);
	}
	/**
	 * RSA公钥解密
	 * @param mContext  上下文
	 * @param str       加密字符串
	 * @return 明文
	 * @throws Exception 解密过程中的异常信息
	 */
	public static String decrypt(Context mContext,String str) throws Exception {
		Key publicKey =readKey(mContext,"PrintPublicKey");
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		// Input must be the Base64 of exactly one RSA block.
		cipher.init(Cipher.DECRYPT_MODE, publicKey);
		Base64Utils base = new Base64Utils();
		byte[] encryptedData = base.decode(str);
		byte[] result = cipher.doFinal(encryptedData);
		// Decoded with the platform default charset, which is UTF-8 on Android.
		return new String(result);
	}

	/**
	 * RSA加密
	 * @param str         待加密字符串
	 * @param base64Key   密钥
	 * @return 密文
	 * @throws Exception 加密过程中的异常信息
	 */
	public static String getKeyEncrypt(String base64Key,String str) throws Exception {
		//base64编码的公钥
		byte[] decoded = Base64Utils.decode(base64Key);
		// base64Key must hold an X.509 SubjectPublicKeyInfo encoding. Other formats throw at
		// generatePublic.
		PublicKey pubKey = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(decoded));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pubKey);
		byte[] result = cipher.doFinal(str.getBytes("utf-8"));
		Base64Utils base = new Base64Utils();
		return base.encode(result);
	}

	/**
	 * RSA解密
	 * @param str         待解密的字符串
	 * @param base64Key   公钥
	 * @return 明文
	 * @throws Exception 解密过程中的异常信息
	 */
	public static String getKeyDecrypt(String base64Key,String str) throws Exception {
		//base64编码的公钥
		byte[] decoded = Base64Utils.decode(base64Key);
		PublicKey pubKey = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(decoded));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pubKey);
		Base64Utils base = new Base64Utils();
		byte[] encryptedData = base.decode(str);
		byte[] result = cipher.doFinal(encryptedData);
		return new String(result);
	}

	/*
	 * 用来读取RSA加密的密钥
	 */
	private static Key readKey(Context mContext,String keyName) throws ClassNotFoundException,
			IOException {
		Key key = null;
		InputStream inStream;
		inStream = mContext.getAssets().open(keyName);
		if (inStream == null) {
			return null;
		} else {
			ObjectInputStream objInputStream = null;
			try {
				// Any deserialization failure is printed and rethrown as an IOException, so
				// callers never pass a null key to cipher.init.
				objInputStream = new ObjectInputStream(inStream);
				key = (Key) objInputStream.readObject();
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException("Unable to read key " + keyName, e);
			} finally {
				// Both streams are closed on every path, including failures.
				if (objInputStream != null) {
					objInputStream.close();
				}
				inStream.close();
			}

			return key;
		}
	}
}
