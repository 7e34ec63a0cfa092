/*
 * Encrypts strings with AES under a key derived from a key string. encrypt hashes the key string,
 * encrypts the text's bytes and returns uppercase hex. decrypt reads the hex, derives the same key
 * and turns the bytes back into a string. Both return an empty string for empty input or any
 * failure, after printing the stack trace.
 */
package com.obvalio.chezhu.utils;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	private static CryptoUtil instance;
	
	private CryptoUtil() {
		
	}
	
	/**
	 * Lazy singleton guarded by the class lock; the instance holds no state.
	 */
	public static synchronized CryptoUtil getInstance() {
		if (instance == null) {
			instance = new CryptoUtil();
		}
		return instance;
	}
	
	/**
	 * Two uppercase hex digits per byte, so {-1, 10} gives "FF0A"; null gives an empty string.
	 */
	public static String toHex(byte[] ba) {
		String returnValue;
		if (ba == null) {
			returnValue = "";
		} else {
			StringBuffer tmp = new StringBuffer(ba.length * 2);
			for (int i = 0; i < ba.length; ++i) {
				appendHexByte(tmp, ba[i]);
			}
			returnValue = tmp.toString();
		}
		return returnValue;
	}

	private static void appendHexByte(StringBuffer tmp, byte aByte) {
		tmp
				.append("0123456789ABCDEF".charAt((aByte >> 4) & 0x0F))
				.append("0123456789ABCDEF".charAt(aByte & 0x0F));
	}


	public static byte[] fromHex(String toBeDecoded) {
		// Two hex digits per byte: "FF" parses to 255, which byteValue turns into -1. An odd
		// trailing digit is ignored, and a non-hex pair throws NumberFormatException.
		byte[] result = new byte[toBeDecoded.length() / 2];
		for (int i = 0; i < result.length; i++) {
			Integer b = Integer.valueOf(toBeDecoded.substring(i * 2, i * 2 + 2), 16);
			result[i] = b.byteValue();
		}
		return result;
	}
	
	private static byte[] aesEncrypt(byte[] secretKeyBytes, byte[] plainTextBytes) throws InvalidKeyException,
	        NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
	    SecretKeySpec secretKey = new SecretKeySpec(secretKeyBytes, "AES");
	
	    // "AES" alone takes the provider's default mode and padding, so aesDecrypt must ask for
	    // the same transformation.
	    Cipher aesCipher = Cipher.getInstance("AES");
	
	    aesCipher.init(Cipher.ENCRYPT_MODE, secretKey);
	
	    return aesCipher.doFinal(plainTextBytes);
	}
	

	// 128位AES密钥取自密钥字符串的SHA-256摘要，同一字符串每次得到同一密钥
	private static byte[] generateKey(byte[] seed)
			throws NoSuchAlgorithmException {
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
	}

	private static byte[] aesDecrypt(byte[] secretKeyBytes, byte[] cipherTextBytes) throws InvalidKeyException,
	        NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
	    SecretKeySpec secretKey = new SecretKeySpec(secretKeyBytes, "AES");
	
	    Cipher aesCipher = Cipher.getInstance("AES");
	
	    aesCipher.init(Cipher.DECRYPT_MODE, secretKey);
	
	    return aesCipher.doFinal(cipherTextBytes);
	}
	

	public String encrypt(String key, String plainText) {
		// A null key or text is not equal to "", so it reaches getBytes; the NullPointerException
		// there is caught and "" is returned.
		if (!"".equals(key) && !"".equals(plainText)) {
			try {
				// getBytes uses the platform default charset, and decrypt's new String relies on
				// the same charset to round-trip.
				byte[] keyBytes = key.getBytes();
				byte[] plainBytes = plainText.getBytes();
				byte[] keyMaterial = generateKey(keyBytes);
				byte[] cipherText = aesEncrypt(keyMaterial, plainBytes);
				return toHex(cipherText);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return "";
	}
	
	public String decrypt(String key,String cipherText){
	    if (!"".equals(key) && !"".equals(cipherText)) {
	        try {
	            byte[] keyBytes = key.getBytes();
	            byte[] encrypted = fromHex(cipherText);
	            byte[] keyMaterial = generateKey(keyBytes);
	            byte[] decryptedTextBytes = aesDecrypt(keyMaterial,encrypted);
	            return new String(decryptedTextBytes);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

        return "";
    }

}
