/*
 * Supplies shared helpers for the app's screens: a network check, a progress dialog, a centred
 * short toast and an image loader. The loader is fetched when the activity object is constructed.
 * The progress dialog is kept in a field, so hideProgressDialog acts on whichever dialog
 * showProgressDialog created last.
 */
package com.hello.medical;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import com.hello.medical.util.ImageLoaderFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public abstract class BaseActivity extends Activity {

	protected ProgressDialog progressDialog;

	protected AlertDialog alertDialog;

	protected Toast toast;
	protected ImageLoader imageLoader;

	private String result = "";
	private HttpPost post;
	private HttpClient client;
	public Activity mActivity = this;

	public BaseActivity() {
		super();
		// Runs in the constructor, before onCreate, so subclasses can use imageLoader as soon as
		// their own onCreate starts.
		this.imageLoader = ImageLoaderFactory.getImageLoader();
	}

	/**
	 * 检测网络
	 * 
	 * @param context
	 * @return
	 */
	public boolean isNetworkConnected(Context context) {
		// A null context, or a null active network, gives false.
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 显示进度条
	 * 
	 * @param title
	 */
	public void showProgressDialog(String title) {
		// Each call builds a new dialog and overwrites the field; an earlier dialog is then no
		// longer reachable through it.
		progressDialog = new ProgressDialog(this);

		// The back key can cancel the dialog, but a tap outside it cannot.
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

	/**
	 * 显示 toast
	 * 
	 * @param message
	 *            ：内容
	 */
	public void showToastMessage(String message) {
		// Each call replaces the stored toast.
		toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		// Centred with zero offsets, so the toast sits in the middle of the screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setText(message);
		toast.show();
	}
}
