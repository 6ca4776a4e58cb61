/*
 * Checks that error and I18N messages fill their placeholders. The loop repeats the same lookups,
 * so the second pass shows that filling leaves the stored templates unchanged.
 */
package com.lorralix.cap.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessagesTest {

	@Test
	public void errorAndI18nMessagesFillTheirPlaceholdersOnRepeatedLookups() {
		ErrorManager errors = CAP.getErrorManager("CapErrorDef.xml");
		I18NResources login = CAP.getI18NResource("com/lorralix/cap/api/login/resources/resources.properties");
		for (int i = 0; i < 2; i++) {
			assertEquals("CORBA object Sec does not exist: gone",
					errors.getErrorMsg(0x05000001L, new String[] {"Sec", "gone"}));
			assertEquals("Failed to run the ORB.", errors.getErrorMsg(0x05000007L));
			assertEquals("Locked by sam. Enter a password to unlock.",
					login.getString("LockWin.Info", new String[] {"sam"}));
		}
		// With one argument for two placeholders, the second %S stays in the text as is.
		assertEquals("CORBA object Sec does not exist: %S", errors.getErrorMsg(0x05000001L, new String[] {"Sec"}));
		assertEquals("User bob unlocked the system of sam@127.0.0.1.",
				login.getString("Log.Content", new String[] {"bob", "sam@127.0.0.1"}));
	}
}
