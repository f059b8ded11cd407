/* Stand-in for the maker's library class ToolsSecret (not served by any registry): the reversible encoding of
 * the wire form, Base64 of the UTF-8 bytes. JDK classes only, as the server stand-in uses it too. */
package com.benefit.buy.library.utils.tools;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class ToolsSecret {
	public static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String decode(String text) {
		return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
	}
}
