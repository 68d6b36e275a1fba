/*
 * Pages with GET through the ups related to one account id, which is sent as aId and parsed as ups
 * content.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.content.UpsContent;

import com.android.volley.Request.Method;

public class RelationQueryAidRequest extends PagedRequest<UpsContent>{


    public RelationQueryAidRequest(long aId) {
       super("api/relation/queryAid", UpsContent.class);
        putParam("aId", aId);
    }
    @Override
    public int getMethod() {
        return Method.GET;
    }
}
