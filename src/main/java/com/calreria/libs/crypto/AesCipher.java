package com.calreria.libs.crypto;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private static byte[] getDefaultKey()
            throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchProviderException {
        return deriveKey("YOUR_AES_KEY_SEED");
    }

    private static byte[] deriveKey(String deriveKey)
            throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchProviderException {
        SecureRandom rand;
        rand = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        rand.setSeed(deriveKey.getBytes("UTF8"));
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128, rand);
        SecretKeySpec skeySpec = (SecretKeySpec) kgen.generateKey();
        byte[] key = skeySpec.getEncoded();
        return key;
    }

	public static byte[] encrypt(byte[] bytesForEncrypt) {
		if (bytesForEncrypt != null && bytesForEncrypt.length > 0) {
			try {
				byte[] keyForEncrypt = getDefaultKey();
				SecretKeySpec skeySpec = new SecretKeySpec(keyForEncrypt, "AES");
				Cipher cipherForEncrypt = Cipher.getInstance("AES");
				cipherForEncrypt.init(Cipher.ENCRYPT_MODE, skeySpec);
				bytesForEncrypt = cipherForEncrypt.doFinal(bytesForEncrypt);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bytesForEncrypt;
		}
		
        return bytesForEncrypt;
	}

	public static byte[] decrypt(byte[] bytesForDecrypt) {
		if (bytesForDecrypt != null && bytesForDecrypt.length > 0) {
			try {
				byte[] keyForDecrypt = getDefaultKey();
				SecretKeySpec skeySpec = new SecretKeySpec(keyForDecrypt, "AES");
				Cipher cipherForDecrypt = Cipher.getInstance("AES");
				cipherForDecrypt.init(Cipher.DECRYPT_MODE, skeySpec);
				bytesForDecrypt = cipherForDecrypt.doFinal(bytesForDecrypt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bytesForDecrypt;
		}
		
		return bytesForDecrypt;
	}
}
