// Stand-in replacement of xUtils 2 (not served by any registry), written for this project from its callers.
package com.lidroid.xutils.http;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of a request: query-string pairs go on the URL (UTF-8 encoded); body pairs and files
 * make the POST body, multipart/form-data when there is a file, else form-urlencoded.
 */
public class RequestParams {
    private final List<String[]> query = new ArrayList<String[]>();
    private final List<Object[]> body = new ArrayList<Object[]>();

    public void addQueryStringParameter(String name, String value) {
        query.add(new String[]{name, String.valueOf(value)});
    }

    public void addBodyParameter(String name, String value) {
        body.add(new Object[]{name, String.valueOf(value), null});
    }

    public void addBodyParameter(String name, File file) {
        addBodyParameter(name, file, "application/octet-stream");
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        body.add(new Object[]{name, file, mimeType});
    }

    public List<org.apache.http.NameValuePair> getQueryStringParams() {
        List<org.apache.http.NameValuePair> list = new ArrayList<org.apache.http.NameValuePair>();
        for (String[] p : query) {
            list.add(new org.apache.http.message.BasicNameValuePair(p[0], p[1]));
        }
        return list;
    }

    /** url with the query-string pairs appended. */
    public String appendQuery(String url) throws IOException {
        if (query.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + encode(query);
    }

    /** Sends the body pairs and files as the request body of c. */
    public void writeBody(HttpURLConnection c) throws IOException {
        c.setDoOutput(true);
        boolean multipart = false;
        for (Object[] p : body) {
            multipart |= p[1] instanceof File;
        }
        if (!multipart) {
            List<String[]> pairs = new ArrayList<String[]>();
            for (Object[] p : body) {
                pairs.add(new String[]{(String) p[0], (String) p[1]});
            }
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(encode(pairs).getBytes("UTF-8"));
            out.close();
            return;
        }
        String boundary = "----xutils" + System.nanoTime();
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(c.getOutputStream());
        for (Object[] p : body) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"").getBytes("UTF-8"));
            if (p[1] instanceof File) {
                File file = (File) p[1];
                out.write(("; filename=\"" + file.getName() + "\"\r\nContent-Type: " + p[2] + "\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
            } else {
                out.write(("\r\n\r\n" + p[1]).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static String encode(List<String[]> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
        }
        return sb.toString();
    }
}
