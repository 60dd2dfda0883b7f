/*
 * Encrypts a string with RSA and PKCS#1 v1.5 padding under a public key embedded as Base64 X.509
 * text, and returns the ciphertext as Base64 without line breaks. Any failure, including a null
 * source, yields null.
 */
package com.calreria.libs.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

	public static String encrypt(String source) {
		String ret = null;
		try {
			// The key text is parsed again on every call through loadPublicKey.
			PublicKey publicKey = loadPublicKey("RSA", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCwsdPhgoHGM+k5rNjQeT6LMjTP\rskZZPeC4w+VxCdgpeYN6GUZfh7QssPO/5paNci+VlMcNHki3SXTNGNJxv7/Fn/9z\ripj7a3sCdHIZ6nL9Uv3ylT/33TJFl4ZqW+GBCImFrSzaGEyJGl7HoCVIeWw1RvvG\riq1/5nJwY2tSkr6xXwIDAQAB");
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// PKCS#1 padding limits the input to the modulus length in bytes minus 11; longer
			// UTF-8 input makes doFinal throw, and the method returns null.
			byte[] bytes = cipher.doFinal(source.getBytes("UTF-8"));
			ret = Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
		}
		return ret;
	}

	private static PublicKey loadPublicKey(String algorithm, String base64) throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] encryptText = Base64.decode(base64, Base64.NO_WRAP);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(encryptText);
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		// generatePublic throws if the decoded bytes do not form a key of the given algorithm.
		return keyFactory.generatePublic(x509KeySpec);
	}
}
