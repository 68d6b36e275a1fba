// Stand-in for com.android.volley.Listener from the modified Volley the app was written against
// (stock Volley 1.2.1 has no such type): the callbacks of a file download, as
// ApiManager.download reports them to MediaPlayerService.
package com.android.volley;

public interface Listener<T> {

    /** Called before the download starts. */
    void onPreExecute();

    /** Called as bytes arrive; fileSize is the full length, or -1 when the server gives none. */
    void onProgressChange(long fileSize, long downloadedSize);

    /** Called when the whole file is in place under its final name. */
    void onFinish(String targetFile);

    void onSuccess(T result);

    void onError(VolleyError error);
}
