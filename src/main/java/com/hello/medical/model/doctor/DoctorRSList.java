package com.hello.medical.model.doctor;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

/*
 * 名医列表
 */
public class DoctorRSList extends HSJSONRemoteService {

    private String cid;
    private String item;


    public DoctorRSList (String cid, String item) {
        this.cid = cid;
        this.item = item;

    }

    @Override
    protected void addParam() throws JSONException {
        // Both values are put exactly as given; a null cid or item leaves that key out of the
        // request.
        mainParam.put("cid", cid);
        mainParam.put("item",item);
    }

    @Override
    public String getURL() {
        // The URL is fixed; only cid and item vary between calls.
        return Config.QUERY_DOCTOR_LIST;
    }
}
