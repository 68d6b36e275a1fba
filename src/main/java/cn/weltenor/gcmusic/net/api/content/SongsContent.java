/*
 * Song list reply that keeps two separate lists, list and songs, each returned as-is; either may
 * be null if it was never set.
 */
package cn.weltenor.gcmusic.net.api.content;

import java.util.List;

import unnamed.JsonField;

public class SongsContent extends Content {
    @JsonField
    private List<SongContent> list;
    @JsonField
    private List<SongContent> songs;

    public List<SongContent> getList() {
        return list;
    }

    public List<SongContent> getSongs() {
        return songs;
    }
}
