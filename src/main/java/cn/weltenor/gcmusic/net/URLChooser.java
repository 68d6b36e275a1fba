/*
 * Turns relative API paths into full URLs against the selected base; absolute http or https URLs
 * pass through unchanged.
 */
package cn.weltenor.gcmusic.net;

public class URLChooser {

	public static String resolveUrl(String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			// / 开头代表绝对路径
			if (url.charAt(0) == '/') {
				url = url.substring(1);
			}
			url = getBaseUrl() + url;
		}
		return url;
	}

	private static BaseURLType baseUrlType;

	public static BaseURLType getBaseUrlType() {
		// Set to Product on first access.
		if (baseUrlType == null) {
			// 默认为产品服务器
			baseUrlType = BaseURLType.Product;
		}
		return baseUrlType;
	}

	public static String getBaseUrl() {
		return getBaseUrlType().getBaseUrl();
	}

	public enum BaseURLType {

		Product("http://api.music-service.example:8080/app/"),
		Development("http://api.music-service.example:8080/app/");

		private String baseUrl;

		private BaseURLType(String url) {
			this.baseUrl = url;
		}

		public String getBaseUrl() {
			return baseUrl;
		}
	}
}
