/*
 * Restores the saved current user by reading one serialized User object from
 * Config.PATH_CACHE_CURRENT_USER, and returns null when no cache file exists.
 */
package com.hello.medical.model;

import android.content.Context;

import com.hello.medical.common.Config;
import com.oohla.android.common.service.BizService;
import com.oohla.android.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class UserBSLoad extends BizService {

	public UserBSLoad(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {
		User user = null;
		ObjectInputStream is;
		String path = Config.PATH_CACHE_CURRENT_USER;
		File file = new File(path);
		if(!file.exists()) {
			LogUtil.debug("no cache user");
		} else {
			FileInputStream in = new FileInputStream(path);
			try {
				is = new ObjectInputStream(in);
				// A file that does not hold a User, or cannot be read, makes onExecute throw.
				user = (User)is.readObject();
			} finally {
				in.close();
			}
		}
		
		return user;
	}

}
