/*
 * RequestTask obtains one result holder per URL from getResponseHolder, then calls parse on 200 or
 * 206 responses; a true return marks the request done.
 */
package com.calreria.libs.net.http;

import com.calreria.libs.net.http.request.RequestConfig;
import com.calreria.libs.utils.thread.TaskContext;

import org.apache.http.HttpResponse;

public interface HttpResponseParser {

	public boolean parse(HttpResponse response, HttpResult result, RequestConfig config, TaskContext ctx);
	
	public HttpResult getResponseHolder(String url);
}
