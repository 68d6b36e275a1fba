/*
 * Holds the albums list of a reply, exposed unchanged through getAlbums.
 */
package cn.weltenor.gcmusic.net.api.content;

import java.util.List;

import unnamed.JsonField;

public class AlbumsContent extends Content {
    @JsonField
    private List<AlbumContent> albums;

    public List<AlbumContent> getAlbums() {
        return albums;
    }
}
