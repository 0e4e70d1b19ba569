/*
 * Request that posts two jifen rule strings to Config.DOCTOR_JIFENSET; JifenSetBS runs it and
 * returns its status.
 */
package com.hello.medical.model.doctor;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

/*
 * 名医设置积分接口
 */
public class JifenSetRS extends HSJSONRemoteService {

    private String jifen_rule1;
    private String jifen_rule2;

    public JifenSetRS( String jifen_rule1, String jifen_rule2) {

        this.jifen_rule1 = jifen_rule1;
        this.jifen_rule2 = jifen_rule2;
    }

    @Override
    protected void addParam() throws JSONException {
        // The wire keys are jifen1 and jifen2, not the field names, and the values go out as the
        // strings given.
        mainParam.put("jifen1", jifen_rule1);
        mainParam.put("jifen2", jifen_rule2);
    }

    @Override
    public String getURL() {
        return Config.DOCTOR_JIFENSET;
    }
}
