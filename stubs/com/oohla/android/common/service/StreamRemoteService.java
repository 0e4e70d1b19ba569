// Stand-in for the maker's (com.oohla) framework library, which is not served: the same request
// as StringRemoteService, with the reply body returned as an InputStream.
package com.oohla.android.common.service;

import com.oohla.android.common.exception.RemoteServiceException;

import java.io.ByteArrayInputStream;

public abstract class StreamRemoteService extends StringRemoteService {

	@Override
	protected Object onExecute() throws RemoteServiceException {
		return new ByteArrayInputStream(post());
	}
}
