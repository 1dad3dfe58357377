package com.zalvozo.mahavedh.android.entities;

/**
 * The sign-up form's values, sent to the server at registration.
 */
public class UserInfoBean {
    private String agency, state, district, tehsil, first_name, last_name, mobile, address, email,
            designation, imei, imei2, password, android_version, app_version, firebase_id, phone_model;

    public String getAgency() { return agency; }
    public void setAgency(String agency) { this.agency = agency; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getTehsil() { return tehsil; }
    public void setTehsil(String tehsil) { this.tehsil = tehsil; }
    public String getFirst_name() { return first_name; }
    public void setFirst_name(String first_name) { this.first_name = first_name; }
    public String getLast_name() { return last_name; }
    public void setLast_name(String last_name) { this.last_name = last_name; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getDesignation() { return designation; }
    public void setDesignation(String designation) { this.designation = designation; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getImei2() { return imei2; }
    public void setImei2(String imei2) { this.imei2 = imei2; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getAndroid_version() { return android_version; }
    public void setAndroid_version(String android_version) { this.android_version = android_version; }
    public String getApp_version() { return app_version; }
    public void setApp_version(String app_version) { this.app_version = app_version; }
    public String getFirebase_id() { return firebase_id; }
    public void setFirebase_id(String firebase_id) { this.firebase_id = firebase_id; }
    public String getPhone_model() { return phone_model; }
    public void setPhone_model(String phone_model) { this.phone_model = phone_model; }
}
