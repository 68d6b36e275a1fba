/*
 * ApiRequest with JSON enabled that adds paging parameters; the constructor's all-zero call puts
 * none.
 */
package unnamed;

import cn.weltenor.gcmusic.net.JSONDeserializable;

public class PagedRequest<T extends JSONDeserializable> extends ApiRequest<T> {

    public PagedRequest(String url, Class<T> returnClass) {
        super(url, returnClass);
        setJsonEnabled(true);
        setPaging(0, 0, 0);
    }

    //设置起始位置、页码和每页数量，页码有效而未给每页数量时默认为 20
    public ApiRequest<T> setPaging(int startIndex, int pageIndex, int pageSize) {
        if (startIndex > 0) {
            putParam("startindex", startIndex);
        }
        // A positive page with pageSize 0 defaults to 20, so (0, 3, 0) gives page=3 and
        // pageSize=20. A size alone, such as (0, 0, 10), gives page=0 and pageSize=10.
        if (pageIndex > 0) {
            putParam("page", pageIndex);
            if (pageSize == 0) {
                putParam("pageSize", 20);
            } else {
                putParam("pageSize", pageSize);
            }
        } else if (pageSize > 0) {
            putParam("page", 0);
            putParam("pageSize", pageSize);
        }
        return this;
    }
}
