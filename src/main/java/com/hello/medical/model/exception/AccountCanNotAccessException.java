/*
 * Distinct RemoteServiceException subtype that callers can catch on its own; each constructor
 * passes its message, cause, both or neither straight to the superclass.
 */
package com.hello.medical.model.exception;

import com.oohla.android.common.exception.RemoteServiceException;

public class AccountCanNotAccessException extends RemoteServiceException{

	public AccountCanNotAccessException() {
		super();
	}

	public AccountCanNotAccessException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public AccountCanNotAccessException(String detailMessage) {
		super(detailMessage);
	}

	public AccountCanNotAccessException(Throwable throwable) {
		super(throwable);
	}
}
