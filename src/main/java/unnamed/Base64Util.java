/*
 * Encodes bytes as URL-safe Base64 on one line, keeping padding.
 */
package unnamed;

import android.util.Base64;

public class Base64Util {
	public static String encodeBase64(final byte[] binaryData) {
		String encoded = Base64.encodeToString(binaryData,
				Base64.NO_WRAP | Base64.URL_SAFE);
		return encoded;
	}
}
