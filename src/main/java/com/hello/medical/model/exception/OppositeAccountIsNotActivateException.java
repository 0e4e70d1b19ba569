/*
 * Distinct RemoteServiceException subtype with no fields of its own; each of its four constructors
 * passes message, cause, both or neither directly to the superclass.
 */
package com.hello.medical.model.exception;

import com.oohla.android.common.exception.RemoteServiceException;

public class OppositeAccountIsNotActivateException extends RemoteServiceException {

	public OppositeAccountIsNotActivateException() {
		super();
	}

	public OppositeAccountIsNotActivateException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

	public OppositeAccountIsNotActivateException(String detailMessage) {
		super(detailMessage);
	}

	public OppositeAccountIsNotActivateException(Throwable throwable) {
		super(throwable);
	}

}
