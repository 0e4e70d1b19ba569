/*
 * Loads the payment log list. onExecute sends the item-based PaylogRS request and hands the
 * response text to Paylog.parse only when the result status is 100.
 */
package com.hello.medical.model.paylogs;

import android.content.Context;

import com.oohla.android.common.service.BizService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PaylogBS extends BizService {

	/**
	 * Stays the initial empty list when the status is not 100, so callers get an empty list
	 * instead of null.
	 */
	private List<Paylog> paylogList = new ArrayList<Paylog>();
	private Context context;
	private PaylogRS paylogRS;

	public PaylogBS(Context context,String item) {
		super(context);
		this.context = context;
		paylogRS = new PaylogRS(item);
	}

	@Override
	public Object onExecute() throws Exception {		
		
		Object result = paylogRS.syncExecute();
		
		if (paylogRS.getResultStatus() == 100) {
			JSONObject jsonObject = new JSONObject(result.toString());
			paylogList = Paylog.parse(jsonObject);
			
		}
		return paylogList;
	}	
}
