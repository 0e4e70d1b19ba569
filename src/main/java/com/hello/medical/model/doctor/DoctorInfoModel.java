/*
 * Models a doctor's profile reply as flat account strings plus a nested MedicalInfo. The static
 * parse fills the flat fields from top-level keys and copies the medical_info object into a fresh
 * MedicalInfo; DoctorInfoBS calls it after a status-100 reply.
 */
package com.hello.medical.model.doctor;

import com.hello.medical.model.BaseModel;
import com.hello.medical.model.user.MedicalInfo;

import org.json.JSONObject;

public class DoctorInfoModel extends BaseModel {

    private String username;
    private String nickname;
    private String photo;
    private String level;
    private String user_type;
    /**
     * Kept as a string because parse reads it with optString.
     */
    private String view_count;
    private  String jifen_rule1;
    private String jifen_rule2;

    private MedicalInfo medicalInfo;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getJifen_rule1() {
        return jifen_rule1;
    }

    public void setJifen_rule1(String jifen_rule1) {
        this.jifen_rule1 = jifen_rule1;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getJifen_rule2() {
        return jifen_rule2;
    }

    public void setJifen_rule2(String jifen_rule2) {
        this.jifen_rule2 = jifen_rule2;
    }

    public MedicalInfo getMedicalInfo() {
        return medicalInfo;
    }

    public void setMedicalInfo(MedicalInfo medicalInfo) {
        this.medicalInfo = medicalInfo;
    }
    /**
     * Expects the top-level object to carry a medical_info object; every other key may be missing,
     * leaving 0 for the id and empty strings for the text fields.
     */
    public static DoctorInfoModel parse(JSONObject jsonObject) {

        DoctorInfoModel doctor = new DoctorInfoModel();

        // The id comes from the uid key, the same key DoctorInfoRS sends in its request.
        doctor.setId(jsonObject.optInt("uid"));
        doctor.setUsername(jsonObject.optString("username"));
        doctor.setNickname(jsonObject.optString("nickname"));
        doctor.setPhoto(jsonObject.optString("photo"));
        doctor.setLevel(jsonObject.optString("level"));
        doctor.setUser_type(jsonObject.optString("user_type"));
        doctor.setView_count(jsonObject.optString("view_count"));
        doctor.setJifen_rule1(jsonObject.optString("jifen_rule1"));
        doctor.setJifen_rule2(jsonObject.optString("jifen_rule2"));

        // optJSONObject returns null when medical_info is absent or not an object, and the next
        // lines then throw a NullPointerException out of parse and onExecute.
        JSONObject ob = jsonObject.optJSONObject("medical_info");
        // A new MedicalInfo is built on each call, so the returned model never shares it with
        // another.
        MedicalInfo medicalInfo = new MedicalInfo();
        medicalInfo.setCategory(ob.optString("category"));
        medicalInfo.setPosition(ob.optString("position"));
        medicalInfo.setOffice(ob.optString("office"));
        medicalInfo.setHospital(ob.optString("hospital"));
        medicalInfo.setIntroduce(ob.optString("introduce"));

        doctor.setMedicalInfo(medicalInfo);

        return doctor;
    }

}
