/*
 * Serializes the given User to Config.PATH_CACHE_CURRENT_USER with Java object serialization,
 * replacing the file's contents. UserBSLogout passes null, which writes a null object.
 */
package com.hello.medical.model.user;

import android.content.Context;

import com.hello.medical.common.Config;
import com.hello.medical.model.User;
import com.oohla.android.common.service.BizService;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

public class UserBSSave extends BizService {
	private User user;

	public UserBSSave(Context context, User user) {
		super(context);
		this.user = user;
	}

	@Override
	protected Object onExecute() throws Exception {
		String filePath = Config.PATH_CACHE_CURRENT_USER;
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
				filePath));
		// User must be Serializable, or writeObject throws NotSerializableException.
		out.writeObject(user);
		out.flush();
		out.close();
		return true;
	}
}
