/*
 * RemoteServiceException subtype kept separate so a catch clause can single it out; all four
 * constructors only forward their message and cause arguments upward.
 */
package com.hello.medical.model.exception;

import com.oohla.android.common.exception.RemoteServiceException;

public class AccountCanNotSpeakException extends RemoteServiceException{

	public AccountCanNotSpeakException() {
		super();
	}

	public AccountCanNotSpeakException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public AccountCanNotSpeakException(String detailMessage){
		super(detailMessage);
	}

	public AccountCanNotSpeakException(Throwable throwable){
		super(throwable);
	}
}
