/*
 * RemoteServiceException subtype that callers can catch separately; its constructors hold no extra
 * data and forward message and cause as given to the superclass.
 */
package com.hello.medical.model.exception;

import com.oohla.android.common.exception.RemoteServiceException;

public class RemoteStatusException extends RemoteServiceException {

	public RemoteStatusException() {
		super();
	}

	public RemoteStatusException(String detailMessage) {
		super(detailMessage);
	}

	public RemoteStatusException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public RemoteStatusException(Throwable throwable) {
		super(throwable);
	}
}
