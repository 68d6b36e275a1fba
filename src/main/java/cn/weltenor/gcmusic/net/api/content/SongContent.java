/*
 * Common song model, filled by deserialization or built from a PlayHistory row or a favorites
 * entry. Its image and song URI getters prefer the OSS variant when it is non-empty and fall back
 * to the plain URI. The name getters prefer songName over name, so callers get one value whichever
 * source filled the object.
 */
package cn.weltenor.gcmusic.net.api.content;

import android.text.TextUtils;

import cn.weltenor.gcmusic.dao.model.PlayHistory;

import unnamed.JsonField;

public class SongContent extends Content {

    @JsonField
    private String artist;
    @JsonField
    private String imageUri;
    @JsonField
    private String iOssUri;
    @JsonField
    private String sOssUri;
    @JsonField
    private String songName;
    @JsonField
    private String name;
    @JsonField
    private long songId;
    @JsonField
    private String songUri;
    @JsonField
    private int status;
    @JsonField
    private String lyricUri;
    @JsonField
    private long moderatorId;

    public SongContent() {
        super();
    }

    /**
     * Copies ten fields from the history row; name is left null, so the name getters depend on
     * songName alone.
     */
    public SongContent(PlayHistory playHistory) {
        super();

        songId = playHistory.getSongId();
        songName = playHistory.getSongName();
        songUri = playHistory.getSongUri();
        imageUri = playHistory.getImageUri();
        artist = playHistory.getArtist();
        iOssUri = playHistory.getiOssUri();
        sOssUri = playHistory.getsOssUri();
        status = playHistory.getStatus();
        lyricUri = playHistory.getLyricUri();
        moderatorId = playHistory.getModeratorId();
    }

    /**
     * singerName maps to artist; accountId, songSize and songTimes of the favorite entry have no
     * counterpart here and are dropped.
     */
    public SongContent(FavoriteContent.SongContent favSong) {
        super();

        songId = favSong.getSongId();
        songName = favSong.getSongName();
        songUri = favSong.getSongUri();
        imageUri = favSong.getImageUri();
        artist = favSong.getSingerName();
        iOssUri = favSong.getiOssUri();
        sOssUri = favSong.getsOssUri();
        status = favSong.getStatus();
        lyricUri = favSong.getLyricUri();
        moderatorId = favSong.getModeratorId();
    }

    public String getArtist() {
        return artist;
    }

    public String getImageUri() {
        // For example, an empty iOssUri with imageUri set returns imageUri; TextUtils.isEmpty
        // treats null the same as empty.
        return TextUtils.isEmpty(iOssUri) ? imageUri : iOssUri;
    }

    public String getLyricUri() {
        return lyricUri;
    }

    public long getModeratorId() {
        return moderatorId;
    }

    public String getName() {
        // Gives the same result as getSongName.
        return TextUtils.isEmpty(songName) ? name : songName;
    }

    public long getSongId() {
        return songId;
    }

    public String getSongName() {
        return TextUtils.isEmpty(songName) ? name : songName;
    }

    public String getSongUri() {
        return TextUtils.isEmpty(sOssUri) ? songUri : sOssUri;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Raw value, without the fallback that getImageUri applies.
     */
    public String getiOssUri() {
        return iOssUri;
    }

    public String getsOssUri() {
        return sOssUri;
    }
}
