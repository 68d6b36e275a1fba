/*
 * Queries with GET the relation between an up id and an account id, sending the account id under
 * the name aId.
 */
package unnamed;

import com.android.volley.Request.Method;

public class RelationQueryRequest extends JsonApiRequest {

    public static String url = "api/relation/query";
    public RelationQueryRequest(long upid,long accountId) {
        super(url);
        putParam("upId", upid);
        putParam("aId", accountId);
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }
}
