package com.hello.medical.weight;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Fragment base for the pager tabs: isVisible follows the user-visible hint, and requestData runs
 * each time the fragment becomes visible (subclasses guard it with isFirstTime).
 */
public class BaseFragment extends Fragment {
	protected boolean isVisible;
	protected boolean isFirstTime = true;
	protected ProgressDialog progressDialog;

	/**
	 * Called on every tab switch, so requestData runs each time the tab comes into view, not once.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisible) {
			requestData();
		}
	}

	protected void requestData() {
	}

	public void showProgressDialog(Context context, String title) {
		progressDialog = new ProgressDialog(context);
		// Back cancels the dialog; a touch outside it does not.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		if (title != null) {
			progressDialog.setMessage(title);
		}
		progressDialog.show();
	}

	public void hideProgressDialog() {
		progressDialog.dismiss();
	}
}
