/*
 * One file for a multipart upload, with its part name and media type.
 */
package unnamed;

import java.io.File;

class Attachment {

	private MediaType mediaType;
	private String name;
	private File file;

	public MediaType getMediaType() {
		return mediaType;
	}

	public String getName() {
		return name;
	}

	public File getFile() {
		return file;
	}
}
