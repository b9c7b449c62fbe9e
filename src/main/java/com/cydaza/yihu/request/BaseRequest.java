/*
 * Gives each API request a growing list of name-value params and an HTTP method that defaults to
 * GET. Subclasses set the method and add params in their constructors, then supply the URL and the
 * reply parsing that Event declares.
 */
package com.cydaza.yihu.request;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.NameValuePair;

import com.qoo.common.event.Event;
import com.qoo.common.net.HttpMethod;

public abstract class BaseRequest extends Event {

	protected ArrayList<NameValuePair> params;
	protected HttpMethod method = HttpMethod.GET;

	public BaseRequest() {
		this.params = new ArrayList<NameValuePair>();
	}

	/**
	 * Appends, so a name already present is kept and the new pair goes out as well.
	 */
	public void addParams(Collection<? extends NameValuePair> params) {
		this.params.addAll(params);
	}

	@Override
	public ArrayList<NameValuePair> getParams() {
		return params;
	}

	@Override
	public HttpMethod getMethod() {
		return method;
	}
}
