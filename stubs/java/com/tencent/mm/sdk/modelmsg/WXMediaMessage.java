// Stand-in for the old WeChat SDK's message (com.tencent.mm.sdk.modelmsg.WXMediaMessage).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/**
	 * WeChat refuses a thumbnail larger than 32 KB.
	 */
	private static final int THUMB_LENGTH_LIMIT = 32 * 1024;
	private static final int TITLE_LENGTH_LIMIT = 512;
	private static final int DESCRIPTION_LENGTH_LIMIT = 1024;

	public interface IMediaObject {
		boolean checkArgs();
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	final boolean checkArgs() {
		if (thumbData != null && thumbData.length > THUMB_LENGTH_LIMIT) {
			return false;
		}
		if (title != null && title.length() > TITLE_LENGTH_LIMIT) {
			return false;
		}
		if (description != null && description.length() > DESCRIPTION_LENGTH_LIMIT) {
			return false;
		}
		return mediaObject != null && mediaObject.checkArgs();
	}
}
