/*
 * Base type for every reply content class here; deserialize does nothing, so the @JsonField-marked
 * fields of subclasses are not filled by this method.
 */
package cn.weltenor.gcmusic.net.api.content;

import cn.weltenor.gcmusic.net.JSONDeserializable;

import org.json.JSONObject;

import unnamed.JsonEntity;

@JsonEntity(serializable = true)
public class Content implements JSONDeserializable {

    private static final long serialVersionUID = 1L;

    @Override
    public void deserialize(JSONObject json) {
        // empty
    }
}
