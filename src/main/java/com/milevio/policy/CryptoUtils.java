/*
 * Byte helpers for an analytics client: hex encoding and decoding, MD5 digests, AES-CBC encryption
 * with a fixed IV, and a randomized sample-rate picker. The methods are static and independent,
 * and no call keeps state for the next apart from the constant IV.
 */
package com.milevio.policy;

import stats.common.StatsLog;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
	/**
	 * Fixed 16-byte IV, matching the AES block size, shared by every aesEncrypt call.
	 */
	private static final byte[] initVector = { 0xa, 0x1, 0xb, 0x5, 0x4, 0xf,
			0x7, 0x9, 0x17, 0x3, 0x1, 0x6, 0x8, 0xc, 0xd, 0x5b };

	public static byte[] hexToBytes(String hex) {
		byte[] bytes = null;
		if (hex != null) {
			int length = hex.length();
			// Odd-length input yields null, as null input does, and a non-hex pair throws
			// NumberFormatException from Integer.valueOf. Example: "0aff" gives {0x0a, (byte) 0xff
			// = -1}.
			if (length % 2 == 0) {
				bytes = new byte[length / 2];
				for (int i = 0; i < length; i += 2) {
					String pair = hex.substring(i, i + 2);
					bytes[i / 2] = (byte) Integer.valueOf(pair, 16)
							.intValue();
				}
			}
		}
		return bytes;
	}

	public static String bytesToHex(byte[] bytes) {
		if (bytes == null)
			return null;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// For a Byte argument %02X prints the unsigned value, so -1 becomes "FF", lowered to
			// "ff" below.
			buffer.append(String.format("%02X", bytes[i]));
		}
		return buffer.toString().toLowerCase(Locale.US);
	}

	public static byte[] md5Digest(byte[] data) {
		byte[] digest;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(data);
			// An MD5 digest is 16 bytes; any failure is printed and reported as null.
			digest = md.digest();
		} catch (Exception e) {
			e.printStackTrace();
			digest = null;
		}
		return digest;
	}

	public static byte[] aesEncrypt(byte[] data, byte[] key)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		// The key must be 16, 24 or 32 bytes long, otherwise init throws InvalidKeyException.
		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(initVector));
		return cipher.doFinal(data);
	}

	// Rarely derives the value from two hex digits of the signature;
	// otherwise picks a random value below maxRate, avoiding 128000..255000.
	public static int pickSampleRate(int maxRate, String appKey) {
		int res;
		if ((new Random()).nextFloat() < 0.001) {
			if (appKey == null) {
				StatsLog.error("--->", "null signature..");
			}
			int parsed = 0;

			try {
				// A null or too-short appKey throws inside this try and leaves parsed at 0, giving
				// 128000. If characters 9..10 are "c1", parsed is 193 and res = (193 | 128) * 1000
				// = 193000. The OR with 128 keeps this branch inside 128000..255000, the band the
				// other branch excludes.
				parsed = Integer.parseInt(appKey.substring(9, 11), 16);
			} catch (Exception e) {
			}

			res = (parsed | 128) * 1000;
		} else {
			res = (new Random()).nextInt(maxRate);
			if (res <= 255000 && res >= 128000) {
				// maxRate must be positive or nextInt throws; any draw inside the excluded band
				// collapses onto 127000.
				res = 127000;
			}
		}
		return res;
	}
}
