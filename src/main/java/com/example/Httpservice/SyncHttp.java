/*
 * Sends blocking GET requests and form-encoded POST requests through HttpURLConnection. Both go
 * through readResponse, which rejects any status but 200 and reads the whole body into memory
 * before decoding it. readResponse disconnects in a finally block, on success or failure.
 */
package com.example.Httpservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

//同步Http请求，返回UTF-8的响应内容，请求失败时抛出异常
public class SyncHttp {
	//查询参数已在url中，params不用
	public String httpGet(String url, String params) throws Exception {
		//中文等非ASCII字符按UTF-8编码
		HttpURLConnection conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
		conn.setRequestMethod("GET");
		return readResponse(conn);
	}

	public String httpPost(String url, List<Parameter> params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Parameter param : params) {
			// The separator goes before every pair but the first, so two params give a=1&b=2 with
			// no trailing ampersand, and an empty list sends an empty body.
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		// The body must be written before readResponse, because asking for the response code sends
		// the request.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return readResponse(conn);
	}

	private String readResponse(HttpURLConnection conn) throws IOException {
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// The second getResponseCode call returns the status already read, so the message
				// reads like "HTTP 404".
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return new String(bytes.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
