// Stand-in for the maker's (com.oohla) framework library, which is not served: the failure of a
// remote service call.
package com.oohla.android.common.exception;

public class RemoteServiceException extends Exception {

	public RemoteServiceException() {
		super();
	}

	public RemoteServiceException(String detailMessage) {
		super(detailMessage);
	}

	public RemoteServiceException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public RemoteServiceException(Throwable throwable) {
		super(throwable);
	}
}
