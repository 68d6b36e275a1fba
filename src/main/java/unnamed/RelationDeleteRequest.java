/*
 * Deletes the relation between an up id and an account id with GET, sending them as upId and aId.
 */
package unnamed;

import com.android.volley.Request.Method;

public class RelationDeleteRequest extends JsonApiRequest {

    public static String url = "api/relation/delete";
	public RelationDeleteRequest(long upId, long aId) {
        super(url);
        putParam("upId",upId);
        putParam("aId", aId);

	}

    @Override
    public int getMethod() {
        return Method.GET;
    }
}
