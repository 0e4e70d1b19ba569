/*
 * Models one doctor from a list reply and builds the whole list from JSON. Every field is a string
 * read from the key of the same name, while the id comes from the element's id key through the
 * inherited setId. DoctorBSList calls the static parse after its request returns status 100.
 */
package com.hello.medical.model.doctor;

import com.hello.medical.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Doctor extends BaseModel {

    private String nickname;
    private String photo;
    private String introduce;
    private String position;
    private String category;



    private  String jifen_rule1;
    private String jifen_rule2;

    public String getJifen_rule1() {
        return jifen_rule1;
    }

    public void setJifen_rule1(String jifen_rule1) {
        this.jifen_rule1 = jifen_rule1;
    }

    public String getJifen_rule2() {
        return jifen_rule2;
    }

    public void setJifen_rule2(String jifen_rule2) {
        this.jifen_rule2 = jifen_rule2;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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


    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }



    /**
     * Builds one Doctor per element of the item array, keeping the server order. A missing item
     * key gives an empty list.
     */
    public static List<Doctor> parse(JSONObject jsonObject){
        List<Doctor> doctorList = new ArrayList<Doctor>();
        // One variable is reused, but a new Doctor is created on each pass, so list entries never
        // share state.
        Doctor doctor;
        JSONArray jsonArray = jsonObject.optJSONArray("item");
        // optJSONArray also returns null when item is present but not an array, which likewise
        // gives an empty list.
        int length = jsonArray == null ? 0 : jsonArray.length();
        for(int i = 0;i<length;i++){
            doctor = new Doctor();
            // Each element must be a JSON object: otherwise optJSONObject returns null and the
            // next line throws a NullPointerException.
            JSONObject ob = jsonArray.optJSONObject(i);
            // optInt gives 0 for a missing or non-numeric id, and for each optString below a
            // missing key gives an empty string rather than null.
            doctor.setId(ob.optInt("id"));
            doctor.setNickname(ob.optString("nickname"));
            doctor.setPhoto(ob.optString("photo"));
            doctor.setIntroduce(ob.optString("introduce"));
            doctor.setPosition(ob.optString("position"));
            doctor.setCategory(ob.optString("category"));
            doctor.setJifen_rule1(ob.optString("jifen_rule1"));
            doctor.setJifen_rule2(ob.optString("jifen_rule2"));

            doctorList.add(doctor);

        }
        return doctorList;
    }
}
