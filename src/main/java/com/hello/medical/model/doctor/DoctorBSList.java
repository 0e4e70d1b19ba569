/*
 * Loads the doctor list for a cid and item value: onExecute runs DoctorRSList synchronously and,
 * on status 100, parses the reply with Doctor.parse.
 */
package com.hello.medical.model.doctor;

import android.content.Context;

import com.oohla.android.common.service.BizService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * 名医列表
 */
public class DoctorBSList  extends BizService {


    private Context context;

    private List<Doctor> doctorList;

    private DoctorRSList doctorRSList;



    public DoctorBSList(Context context, String cid, String item) {
        super(context);
        this.context = context;
        // Starts as an empty list, so a status other than 100 makes onExecute return an empty list
        // instead of null.
        doctorList = new ArrayList<Doctor>();
        doctorRSList = new DoctorRSList(cid,item);
    }

    @Override
    public Object onExecute() throws Exception {
        Object result = doctorRSList.syncExecute();
        if (doctorRSList.getResultStatus() == 100) {
            JSONObject jsonObject = new JSONObject(result.toString());
            // Doctor.parse gives an empty list if the response has no item array.
            doctorList = Doctor.parse(jsonObject);

        }
        return doctorList;
    }
}
