package com.hello.medical.model.doctor;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

/*
 * 更新预定订单状态
 */
public class UpdateOrderStatusRS extends HSJSONRemoteService {

    private String id;
    private String status;
    private String reply;


    public UpdateOrderStatusRS(String id, String status, String reply) {
        this.id = id;
        this.status = status;
        this.reply = reply;
    }

    @Override
    protected void addParam() throws JSONException {
        // All three values are strings and are put as given; a null reply leaves the key out.
        mainParam.put("id", id);
        mainParam.put("status", status);
        mainParam.put("reply", reply);

    }
    @Override
    public String getURL() {
        return Config.UPDATE_ORDER_STATUS;
    }
}
