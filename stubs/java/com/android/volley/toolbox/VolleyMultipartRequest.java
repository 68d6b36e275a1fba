// Stand-in for com.android.volley.toolbox.VolleyMultipartRequest from the modified Volley the app
// was written against (stock Volley 1.2.1 has no such class): a Request<String> that sends its
// params as a stock form body, or as a multipart/form-data body once string parts or file parts
// were added, and hands the body, decoded as text, to its listener.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.MediaType;

public class VolleyMultipartRequest extends Request<String> {

    public static final MediaType MEDIA_TYPE_JPEG = new MediaType("image/jpeg");
    public static final MediaType MEDIA_TYPE_PNG = new MediaType("image/png");
    public static final MediaType APPLICATION_OCTET_STREAM = new MediaType("application/octet-stream");

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Response.Listener<String> listener;
    private final Map<String, String> stringParts = new LinkedHashMap<String, String>();
    private final List<FilePart> fileParts = new ArrayList<FilePart>();
    private final String boundary = "----VolleyMultipart" + System.nanoTime();
    private boolean alwaysInformCache;

    public VolleyMultipartRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public void addStringParams(Map<String, String> params) {
        stringParts.putAll(params);
    }

    public void addAttachment(MediaType mediaType, String name, File file) {
        fileParts.add(new FilePart(mediaType, name, file));
    }

    /**
     * With true, a cached answer that is due for refreshing is delivered first and the network
     * answer follows; with false such an answer is not delivered, and only the network one is.
     */
    public void setAlwaysInformCache(boolean alwaysInformCache) {
        this.alwaysInformCache = alwaysInformCache;
    }

    private boolean isMultipart() {
        return !stringParts.isEmpty() || !fileParts.isEmpty();
    }

    @Override
    public String getBodyContentType() {
        if (isMultipart()) {
            return "multipart/form-data; boundary=" + boundary;
        }
        return super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (!isMultipart()) {
            return super.getBody();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> part : stringParts.entrySet()) {
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + part.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(UTF_8));
                out.write(part.getValue().getBytes(UTF_8));
                out.write("\r\n".getBytes(UTF_8));
            }
            for (FilePart part : fileParts) {
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\""
                        + part.file.getName() + "\"\r\n"
                        + "Content-Type: " + part.mediaType + "\r\n\r\n").getBytes(UTF_8));
                out.write(Files.readAllBytes(part.file.toPath()));
                out.write("\r\n".getBytes(UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read a multipart file part", e);
        }
        return out.toByteArray();
    }

    /**
     * Decodes the body with the charset the response names, UTF-8 when it names none.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data, UTF_8);
        }
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry != null && !alwaysInformCache) {
            // No early delivery from a stale entry: it counts as expired once it needs refreshing.
            entry.ttl = entry.softTtl;
        }
        return Response.success(parsed, entry);
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    private static final class FilePart {
        final MediaType mediaType;
        final String name;
        final File file;

        FilePart(MediaType mediaType, String name, File file) {
            this.mediaType = mediaType;
            this.name = name;
            this.file = file;
        }
    }
}
