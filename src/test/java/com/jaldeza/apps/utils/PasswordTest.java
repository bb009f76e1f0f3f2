/*
 * Checks that a hash built as encryptPassword(salt + password), a colon, then the salt verifies
 * through both PasswordVerification and PasswordEncrypt, and only for the right password,
 * non-ASCII ones included.
 */
package com.jaldeza.apps.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.obvelio.app.ShopTestRunner;

@RunWith(ShopTestRunner.class)
public class PasswordTest {

	@Test
	public void hashMadeByEncryptVerifiesOnlyTheRightPassword() {
		String hash = PasswordEncrypt.encryptPassword("s4lt" + "secret1") + ":s4lt";
		assertEquals("Correct", new PasswordVerification().verify_password(hash, "secret1"));
		assertEquals("Incorrect", new PasswordVerification().verify_password(hash, "secret2"));
		assertEquals("Correct", new PasswordEncrypt().verify_password(hash, "secret1"));
		// A string with no colon and salt makes verify_password report Exception rather than
		// Incorrect.
		assertEquals("Exception", new PasswordVerification().verify_password("nosalt", "secret1"));
		// every byte of a non-ASCII password counts
		String accented = PasswordEncrypt.encryptPassword("s4lt" + "pässwort1") + ":s4lt";
		assertEquals("Correct", new PasswordVerification().verify_password(accented, "pässwort1"));
		assertEquals("Incorrect", new PasswordVerification().verify_password(accented, "pässwort2"));
	}
}
