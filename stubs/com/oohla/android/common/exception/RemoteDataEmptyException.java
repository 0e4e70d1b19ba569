// Stand-in for the maker's (com.oohla) framework library, which is not served: a remote call
// that answered with no data.
package com.oohla.android.common.exception;

public class RemoteDataEmptyException extends RemoteServiceException {

	public RemoteDataEmptyException(String detailMessage) {
		super(detailMessage);
	}
}
