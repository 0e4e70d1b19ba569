/*
 * Loads one doctor's details by uid: onExecute runs DoctorInfoRS synchronously and, on status 100,
 * replaces the default model with DoctorInfoModel.parse of the reply.
 */
package com.hello.medical.model.doctor;

import android.content.Context;

import com.oohla.android.common.service.BizService;

import org.json.JSONObject;

/*
 * 名医信息 doctor info
 */
public class DoctorInfoBS extends BizService {

    private Context context;

    private DoctorInfoModel doctorInfo;

    private DoctorInfoRS doctorInfoRS;

    public DoctorInfoBS(Context context, String uid) {
        super(context);
        this.context = context;
        // A status other than 100 returns this blank model, whose own fields stay null, instead of
        // returning null.
        doctorInfo = new DoctorInfoModel();
        doctorInfoRS = new DoctorInfoRS(uid);
    }

    @Override
    public Object onExecute() throws Exception {
        Object result = doctorInfoRS.syncExecute();
        if (doctorInfoRS.getResultStatus() == 100) {
            JSONObject jsonObject = new JSONObject(result.toString());
            doctorInfo = DoctorInfoModel.parse(jsonObject);
        }
        return doctorInfo;
    }

}
