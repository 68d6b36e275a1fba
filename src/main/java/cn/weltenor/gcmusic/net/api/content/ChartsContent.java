/*
 * Holds a chart reply as a list of SongContent entries, returned as-is by getList.
 */
package cn.weltenor.gcmusic.net.api.content;

import java.util.List;

import unnamed.JsonField;

public class ChartsContent extends Content {
    @JsonField
    private List<SongContent> list;

    public List<SongContent> getList() {
        return list;
    }
}
