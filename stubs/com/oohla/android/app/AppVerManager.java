// Stand-in for the maker's (com.oohla) framework library, which is not served: the app version
// upgrade. No update server exists, so it only records the package name and never upgrades.
package com.oohla.android.app;

import android.content.Context;

public class AppVerManager {

	private String verPackageName;

	public AppVerManager(Context context) {
	}

	public void setVerPackageName(String verPackageName) {
		this.verPackageName = verPackageName;
	}

	public void upgrade() throws AppException {
	}
}
