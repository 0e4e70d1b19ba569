package com.hello.medical.model.exception;

import com.oohla.android.common.exception.RemoteServiceException;

/**
 * Remote service error for a server internal failure; it only forwards to the superclass
 * constructors.
 */
public class ServerInternalException extends RemoteServiceException {

	/**
	 * The four constructors mirror RemoteServiceException, so a message, a cause, both or neither
	 * can be given.
	 */
	public ServerInternalException() {
		super();
	}

	public ServerInternalException(String detailMessage) {
		super(detailMessage);
	}

	public ServerInternalException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ServerInternalException(Throwable throwable) {
		super(throwable);
	}
}
