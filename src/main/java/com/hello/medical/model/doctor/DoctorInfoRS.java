/*
 * Request for one doctor's details: it posts the uid as the uid parameter to
 * Config.GET_DOCTOR_INFO, and DoctorInfoBS runs it and parses the reply.
 */
package com.hello.medical.model.doctor;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

/*
 * 名医详细信息接口
 */
public class DoctorInfoRS extends HSJSONRemoteService {

    private String uid;

    public DoctorInfoRS(String uid) {
        this.uid = uid;
    }

    @Override
    protected void addParam() throws JSONException {
        mainParam.put("uid", uid);
    }

    @Override
    public String getURL() {
        return Config.GET_DOCTOR_INFO;
    }

}
