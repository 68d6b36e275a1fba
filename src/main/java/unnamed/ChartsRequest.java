/*
 * Pages through the charts query endpoint with a GET request that adds no parameters of its own.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.content.ChartsContent;

import com.android.volley.Request.Method;

public class ChartsRequest extends PagedRequest<ChartsContent> {

	public ChartsRequest(){
        super("api/charts/query", ChartsContent.class);
	}

    @Override
    public int getMethod() {
        return Method.GET;
    }

}
