/*
 * Loads the list of Ret entries for a cid, choosing the endpoint by the signed-in user's type, and
 * returns the parsed list.
 */
package com.hello.medical.model.user;

import android.content.Context;

import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.User;
import com.oohla.android.common.service.BizService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RetBS extends BizService {
	private Context context;
	private RetRS retRS;
	private List<Ret> retList = new ArrayList<Ret>();

	public RetBS(Context context, String cid) {
		super(context);
		this.context = context;
		// The user type is read once, at construction, so a user must be signed in by then; later
		// sign-ins do not change this instance.
		User user = NMApplicationContext.getInstance().getCurrentUser();
		retRS = new RetRS(cid, user.getUser_type());
	}
	
	@Override
    public Object onExecute() throws Exception {
		Object result = retRS.syncExecute();
		// Any status other than 100 returns the initial empty list.
		if (retRS.getResultStatus() == 100) {
			JSONObject data = new JSONObject(result.toString());
			retList = Ret.parse(data);
	    }
	    return retList;
	}
}
