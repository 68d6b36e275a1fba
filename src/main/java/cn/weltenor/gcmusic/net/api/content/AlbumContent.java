package cn.weltenor.gcmusic.net.api.content;

import unnamed.JsonField;

/**
 * One album of the store. isNew is 1 for a new album and 2 for a hot one.
 */
public class AlbumContent extends Content {

    @JsonField
    private long albumId;
    @JsonField
    private String name;
    @JsonField
    private String description;
    @JsonField
    private String uri;
    @JsonField
    private String iOssUri;
    @JsonField
    private int isNew;

    public long getAlbumId() {
        return albumId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUri() {
        return uri;
    }

    public String getiOssUri() {
        return iOssUri;
    }

    public int getIsNew() {
        return isNew;
    }
}
