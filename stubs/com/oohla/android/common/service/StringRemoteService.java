// Stand-in for the maker's (com.oohla) framework library, which is not served: a Service that
// POSTs getParams() to getURL() (multipart when getFormFiles() has files) and returns the reply
// body as a UTF-8 String.
package com.oohla.android.common.service;

import com.oohla.android.common.exception.RemoteServiceException;
import com.oohla.android.utils.HttpClientUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class StringRemoteService extends Service {

	protected String postUrl;
	protected Map<String, Object> params;

	@Override
	protected void beforeExecute() {
		postUrl = getURL();
		params = getParams();
	}

	@Override
	protected Object onExecute() throws RemoteServiceException {
		return new String(post(), Charset.forName("UTF-8"));
	}

	/** The reply body of the POST of params (and form files) to postUrl. */
	byte[] post() throws RemoteServiceException {
		try {
			return HttpClientUtil.post(postUrl, params, getFormFiles());
		} catch (IOException e) {
			throw new RemoteServiceException(e);
		}
	}

	protected abstract String getURL();

	protected Map<String, Object> getParams() {
		return new HashMap<String, Object>();
	}

	protected List<HttpClientUtil.FormFile> getFormFiles() {
		return null;
	}

	protected HttpClientUtil.HttpClientPostCallbackHandler getPostCallbackHandler() {
		return null;
	}
}
