/*
 * Request that books a doctor: it posts uid, time, long and remark to Config.ORDER_DOCTOR and
 * attaches the photos in the static MedList.photosList as form files. getFormFiles reads that
 * shared list on each call, so it must hold the wanted photos before the request runs.
 */
package com.hello.medical.model.doctor;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;
import com.hello.medical.view.MedList;
import com.oohla.android.utils.HttpClientUtil;
import com.oohla.android.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/*
 * 预定名医接口
 */
public class OrderDoctorRS extends HSJSONRemoteService {

    private String uid;
    private String time;
    /**
     * Named longStr because long is a Java keyword; it is sent under the long key.
     */
    private String longStr;
    private String remark;

    public OrderDoctorRS (String uid, String time, String longStr, String remark) {

        this.uid = uid;
        this.time = time;
        this.longStr = longStr;
        this.remark = remark;
    }

    @Override
    protected void addParam() throws JSONException {
        mainParam.put("uid", uid);
        mainParam.put("time", time);
        mainParam.put("long", longStr);
        mainParam.put("remark", remark);

    }
    @Override
    protected List<HttpClientUtil.FormFile> getFormFiles() {
        List<HttpClientUtil.FormFile> fileList = new ArrayList<HttpClientUtil.FormFile>();
        HttpClientUtil.FormFile formFile;
        String path;
        for (int i = 0, size = MedList.photosList.size(); i < size; i++) {
            path = MedList.photosList.get(i).getFilePath();
            LogUtil.debug("image here path is " + path);
            formFile = new HttpClientUtil.FormFile();
            // Every photo goes under the same field name, data, and a null path would make new
            // File throw a NullPointerException.
            formFile.setName("data");
            formFile.setFile(new File(path));
            fileList.add(formFile);
        }
        return fileList;
    }

    @Override
    public String getURL() {
        return Config.ORDER_DOCTOR;
    }
}
