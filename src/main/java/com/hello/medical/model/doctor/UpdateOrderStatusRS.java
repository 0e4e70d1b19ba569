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


    /**
     * The third argument becomes the reply parameter; the constructor and field names differ.
     */
    public UpdateOrderStatusRS(String id, String status, String str) {
        this.id = id;
        this.status = status;
        this.reply = str;
    }

    @Override
    protected void addParam() throws JSONException {
        // All three values are strings and are sent as given, including a null reply.
        mainParam.put("id", id);
        mainParam.put("status", status);
        mainParam.put("reply", reply);

    }
    @Override
    public String getURL() {
        return Config.UPDATE_ORDER_STATUS;
    }
}
