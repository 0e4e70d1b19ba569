/*
 * RemoteServiceException subtype that a catch block can tell apart from its siblings; every
 * constructor forwards its arguments unchanged to the matching superclass constructor.
 */
package com.hello.medical.model.exception;

import com.oohla.android.common.exception.RemoteServiceException;

public class InvalidTokenException extends RemoteServiceException{

	public InvalidTokenException() {
		super();
	}

	public InvalidTokenException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public InvalidTokenException(String detailMessage){
		super(detailMessage);
	}

	public InvalidTokenException(Throwable throwable){
		super(throwable);
	}
}
