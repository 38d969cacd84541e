/*
 * Holds one registration form as plain mutable values: credentials, full name, certificate type
 * and number, mobile, email and a list of tenant strings. Nothing is checked on the way in except
 * by addTenant. The tenant list starts out empty and can be replaced as a whole through
 * setTenants.
 */
package com.syronor.sdk.access;

import java.util.ArrayList;
import java.util.List;

public class RegisterInfo {
    private String mUsername;
    private String mPassword;
    private String mFullName;
    private int mCertificateType;
    private String mCertificateNo;
    private String mMobile;
    private String mEmail;
    /**
     * Starts as an empty list so that addTenant works on a new instance without setTenants being
     * called first.
     */
    private List<String> mTenants = new ArrayList<String>();
    
    public RegisterInfo() {
        
    }
    
    public void setUsername(String value) {
        this.mUsername = value;
    }
    
    public String getUsername() {
        return this.mUsername;
    }
    
    public void setPassword(String value) {
        this.mPassword = value;
    }
    
    public String getPassword() {
        return this.mPassword;
    }
    
    public void setFullName(String value) {
        this.mFullName = value;
    }
    
    public String getFullName() {
        return this.mFullName;
    }
    
    public void setCertificateType(int value) {
        this.mCertificateType = value;
    }
    
    public int getCertificateType() {
        return this.mCertificateType;
    }
    
    public void setCertificateNo(String value) {
        this.mCertificateNo = value;
    }
    
    public String getCertificateNo() {
        return this.mCertificateNo;
    }
    
    public void setMobile(String value) {
        this.mMobile = value;
    }
    
    public String getMobile() {
        return this.mMobile;
    }
    
    public void setEmail(String value) {
        this.mEmail = value;
    }
    
    public String getEmail() {
        return this.mEmail;
    }
    
    /**
     * Returns the live list, not a copy, so changes the caller makes show up in this object.
     */
    public List<String> getTenants() {
        return this.mTenants;
    }
    
    /**
     * Stores the caller's list itself, so any later addTenant calls append to that same list.
     */
    public void setTenants(List<String> value) {
        this.mTenants = value;
    }
    
    /**
     * Null and zero-length strings are dropped without notice, while duplicates are kept: adding
     * "A" twice gives a list of two.
     */
    public void addTenant(String value) {
        if (value != null && value.length() > 0) {
            mTenants.add(value);
        }
    }
}
