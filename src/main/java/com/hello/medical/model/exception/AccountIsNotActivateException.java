/*
 * Separate RemoteServiceException subtype for catching this case alone; its constructors add no
 * state and simply hand message, cause, both or neither to the superclass.
 */
package com.hello.medical.model.exception;

import com.oohla.android.common.exception.RemoteServiceException;

public class AccountIsNotActivateException extends RemoteServiceException {

	public AccountIsNotActivateException() {
		super();
	}

	public AccountIsNotActivateException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

	public AccountIsNotActivateException(String detailMessage) {
		super(detailMessage);
	}

	public AccountIsNotActivateException(Throwable throwable) {
		super(throwable);
	}

}
