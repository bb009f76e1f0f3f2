/*
 * Checks a password against a stored value of the form hash:salt, where hash is the lower-case hex
 * MD5 of the salt followed by the password. encryptPassword builds that digest, and toHexString
 * writes each of its 16 bytes as two hex digits. verify_password returns "Correct", "Incorrect" or
 * "Exception".
 */
package com.jaldeza.apps.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordEncrypt {
	
	public String verify_password(String hash_password,String password) {
		
		String _encryptPassword, _hashPassword[], encrypted_password;
		String status = "Exception";
		try {
			// Only parts 0 and 1 are read; a null argument, or a value with nothing after the
			// first colon such as "abc:", which split turns into one part, throws and leaves
			// status as "Exception".
			_hashPassword = hash_password.split(":");
			_encryptPassword = _hashPassword[1].concat(password);
			encrypted_password = encryptPassword(_encryptPassword);
			
			if(encrypted_password.equals(_hashPassword[0]))
				status = "Correct";
			else if(!encrypted_password.equals(_hashPassword[0]))
				status = "Incorrect";
			else
				status = "Internal Exception";
		} catch(Exception e) {}
		
		return status;
	} 
	
	public static String encryptPassword(String password) {
		
		StringBuffer secured;
		byte[] md; 
		MessageDigest digest;
		
		secured = new StringBuffer();
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(password.getBytes());
			md = digest.digest();
			for (int i=0; i < md.length; i++) {
				secured.append(toHexString(md[i]));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return secured.toString();
	}
	
	private static String toHexString(byte b) {
		// Gives the unsigned value 0 to 255: b = -1 yields 127 + 128 = 255, written "ff", and b =
		// 10 yields "0a" through the padding zero.
		int value = (b & 0x7F) + (b < 0 ? 128 : 0);
		String ret = (value < 16 ? "0" : "");
		ret += Integer.toHexString(value).toLowerCase();
		return ret;
	}
}
