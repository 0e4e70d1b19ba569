// Stand-in for the maker's (com.oohla) framework library, which is not served: base of the
// app's business services, a Service that keeps the context it was made with.
package com.oohla.android.common.service;

import android.content.Context;

public abstract class BizService extends Service {

	protected Context context;

	public BizService(Context context) {
		this.context = context;
	}
}
