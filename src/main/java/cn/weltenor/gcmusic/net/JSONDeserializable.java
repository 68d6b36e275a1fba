/*
 * Objects that fill their own fields from a parsed JSONObject and remain Serializable.
 */
package cn.weltenor.gcmusic.net;

import java.io.Serializable;

import org.json.JSONObject;

public interface JSONDeserializable extends Serializable {

	public void deserialize(JSONObject json);
}
