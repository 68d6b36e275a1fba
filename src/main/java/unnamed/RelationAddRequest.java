/*
 * Adds a relation between an up id and an account id with GET, sending them as upId and aId.
 */
package unnamed;

import com.android.volley.Request.Method;

public class RelationAddRequest extends JsonApiRequest {


    public static String url = "api/relation/add";
    public RelationAddRequest(long upid,long aid) {
        super(url);
        putParam("upId",upid);
        putParam("aId", aid);

    }

    @Override
    public int getMethod() {
        return Method.GET;
    }
}
