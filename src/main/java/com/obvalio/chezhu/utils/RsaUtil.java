package com.obvalio.chezhu.utils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {

	public static String encrypt(String source, RSAPublicKey publicKey)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// 每段最大长度
		int key_len = publicKey.getModulus().bitLength() / 8 - 11;
		// 加密数据长度 <= 模长-11（字节）；含多字节字符时按每个字符至多3字节分段
		String[] datas = splitByLength(source, source.getBytes().length == source.length() ? key_len : key_len / 3);

		String mi = "";
		for (String s : datas) {
			mi += Base64Codec.encode(cipher.doFinal(s.getBytes()));
		}

		return mi;
	}

	public static RSAPublicKey loadPublicKey(byte[] publicKeyData) throws NoSuchAlgorithmException, InvalidKeySpecException
	{
        X509EncodedKeySpec spec = new X509EncodedKeySpec(publicKeyData);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        return (RSAPublicKey) factory.generatePublic(spec);
	}

	public static String[] splitByLength(String sourceStr, int subLen) {
		int M = sourceStr.length() / subLen;
		int N = sourceStr.length() % subLen;
		M = (N == 0) ? M : M + 1;

		String[] result = new String[M];
		for (int i = 0; i < result.length; i++) {
			if (i == result.length - 1 && N != 0)
				result[i] = sourceStr.substring(i * subLen, i * subLen + N);
			else
				result[i] = sourceStr.substring(i * subLen, i * subLen + subLen);
		}
		return result;
	}
}
