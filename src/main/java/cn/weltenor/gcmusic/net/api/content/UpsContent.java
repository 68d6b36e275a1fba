/*
 * Holds a list of UpContent profiles; getUps returns the field named list.
 */
package cn.weltenor.gcmusic.net.api.content;

import java.util.List;

import unnamed.JsonField;

public class UpsContent extends Content {
    @JsonField
    private List<UpContent> list;

    public List<UpContent> getUps() {
        return list;
    }
}
