/*
 * Updates a doctor's profile by running DoctorRSUpdate synchronously with the five profile fields
 * and returning only its result status; the reply body is not read.
 */
package com.hello.medical.model.user;

import android.content.Context;

import com.oohla.android.common.service.BizService;

public class DoctorBSUpdate extends BizService {

	private Context context;
	private DoctorRSUpdate doctorRSUpdate;

	public DoctorBSUpdate(Context context, String name, String positionStr, String officeStr, String hospitalStr, String introduceStr) {
		super(context);
		this.context = context;
		// Arguments pass through in the same order as DoctorRSUpdate's constructor.
		doctorRSUpdate = new DoctorRSUpdate(name, positionStr, officeStr, hospitalStr, introduceStr);
	}

	@Override
	public Object onExecute() throws Exception {
		doctorRSUpdate.syncExecute();
		return doctorRSUpdate.getResultStatus();
	}

}
