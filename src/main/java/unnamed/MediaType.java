package unnamed;

/**
 * A MIME type, such as image/jpeg, sent as the Content-Type of a multipart file part.
 */
public final class MediaType {

	private final String type;

	public MediaType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return type;
	}
}
