package unnamed;

import android.widget.ImageView;

/**
 * A JSON API request that also carries the target ImageView and the wanted size. The single-size
 * constructor uses sizeMax for both sides, so 200 gives 200 by 200.
 */
public class ImageRequest extends JsonApiRequest {

    private int width;
    private int height;
    private ImageView imageView;

    public ImageRequest(String url, ImageView iv, int sizeMax) {
        this(url, iv, sizeMax, sizeMax);
    }

    public ImageRequest(String url, ImageView iv, int width, int height) {
        super(url);
        this.imageView = iv;
        this.width = width;
        this.height = height;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
