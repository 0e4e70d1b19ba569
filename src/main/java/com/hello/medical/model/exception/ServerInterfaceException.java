/*
 * Separate RemoteServiceException subtype for targeted catching; all constructors only relay their
 * message, cause, both or neither to the matching superclass constructor.
 */
package com.hello.medical.model.exception;

import com.oohla.android.common.exception.RemoteServiceException;

public class ServerInterfaceException extends RemoteServiceException{

    public ServerInterfaceException() {
		super();
	}

	public ServerInterfaceException(String detailMessage) {
		super(detailMessage);
	}

	public ServerInterfaceException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ServerInterfaceException(Throwable throwable) {
		super(throwable);
	}
}
