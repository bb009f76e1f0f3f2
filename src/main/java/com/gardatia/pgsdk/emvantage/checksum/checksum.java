package com.gardatia.pgsdk.emvantage.checksum;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/*******************************************************************************
Class checksum
The gateway's response thumbprint: the SHA-256 digest of the message's UTF-8
bytes, as lower-case hex.
*******************************************************************************/
public class checksum {

	/***************************************************************************
	 *Method:- ThumbPrint
	 ***************************************************************************/
	public static String ThumbPrint(String inMessage) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		// Fixed UTF-8 keeps the digest independent of the device's default charset.
		byte[] aDigest = MessageDigest.getInstance("SHA-256").digest(inMessage.getBytes("UTF-8"));
		StringBuilder aHex = new StringBuilder();
		for (byte aByte : aDigest) {

			// Each byte gives two digits, zero-padded and unsigned: -1 gives "ff" and 10 gives
			// "0a", so 32 bytes give 64 characters.
			aHex.append(String.format("%02x", aByte));
		}
		return aHex.toString();
	}
}
