/*
 * Encrypts and decrypts byte arrays with AES in GCM mode under a key derived by PBKDF2 from a seed
 * fixed in the code. encrypt emits a random 12-byte nonce followed by the ciphertext and its
 * 16-byte tag, and decrypt reads that same layout back, so the two must change together. Both
 * return null or empty input unchanged, and both return null when any crypto step throws.
 */
package com.calreria.libs.crypto;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private static byte[] getDefaultKey()
            throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeySpecException {
        return deriveKey("YOUR_AES_KEY_SEED");
    }

    private static byte[] deriveKey(String seed)
            throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeySpecException {
        // The seed's UTF-8 bytes also serve as the salt; 1000 iterations and a 128-bit length give
        // a 16-byte key, so AES-128.
        PBEKeySpec spec = new PBEKeySpec(seed.toCharArray(), seed.getBytes("UTF8"), 1000, 128);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
    }

	public static byte[] encrypt(byte[] bytesForEncrypt) {
		if (bytesForEncrypt != null && bytesForEncrypt.length > 0) {
			try {
				byte[] keyForEncrypt = getDefaultKey();
				SecretKeySpec skeySpec = new SecretKeySpec(keyForEncrypt, "AES");
				// A fresh random nonce is drawn on every call; GCM requires that a nonce never
				// repeats under the same key, so it must not be cached.
				byte[] iv = new byte[12];
				new SecureRandom().nextBytes(iv);
				Cipher cipherForEncrypt = Cipher.getInstance("AES/GCM/NoPadding");
				// 128 is the tag length in bits; doFinal appends that 16-byte tag to the
				// ciphertext.
				cipherForEncrypt.init(Cipher.ENCRYPT_MODE, skeySpec, new GCMParameterSpec(128, iv));
				byte[] sealed = cipherForEncrypt.doFinal(bytesForEncrypt);
				// The output is nonce, then ciphertext, then tag; for example, 5 input bytes give
				// 12 + 5 + 16 = 33 bytes.
				bytesForEncrypt = Arrays.copyOf(iv, iv.length + sealed.length);
				System.arraycopy(sealed, 0, bytesForEncrypt, iv.length, sealed.length);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure yields null, which callers must tell apart from an empty array
				// passed straight through.
				bytesForEncrypt = null;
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
				Cipher cipherForDecrypt = Cipher.getInstance("AES/GCM/NoPadding");
				// The first 12 bytes are read as the nonce, which matches encrypt's layout.
				cipherForDecrypt.init(Cipher.DECRYPT_MODE, skeySpec, new GCMParameterSpec(128, bytesForDecrypt, 0, 12));
				// Everything after the nonce is decrypted and checked against the tag; a wrong
				// key, altered bytes or input shorter than 28 bytes makes a step throw, and null
				// is returned.
				bytesForDecrypt = cipherForDecrypt.doFinal(bytesForDecrypt, 12, bytesForDecrypt.length - 12);
			} catch (Exception e) {
				e.printStackTrace();
				bytesForDecrypt = null;
			}
			return bytesForDecrypt;
		}
		
		return bytesForDecrypt;
	}
}
