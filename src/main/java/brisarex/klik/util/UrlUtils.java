package brisarex.klik.util;

import java.io.IOException;
import java.net.URLEncoder;

public class UrlUtils {
	/**
	 * URL-encodes a string using the UTF-8 charset.
	 * 
	 * @param url string to be encoded.
	 * @return encoded url, or an empty string if encoding fails.
	 */
	public static String encode(String url) {
		String encoded = "";
		try {
			// UTF-8 is always supported, so the catch should not run. If it did, an empty string
			// is returned.
			encoded = URLEncoder.encode(url, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return encoded;
	}
}
