/*
 * Keeps the profile as package-private fields with capitalised names. Gson writes and reads those
 * exact names when the user is stored or parsed, so renaming a field changes the stored JSON and
 * what the server's keys map to. One static instance is shared across the process.
 * getSharedInstance creates an empty one lazily, and setSharedInstance replaces it wholesale, so a
 * reference fetched earlier keeps pointing at the old object.
 */
package com.lanrino.www.model;

/**
 * The signed-in user, as one row of the server's user table. The shared instance is created on
 * first use, so it is never null; an empty EmailID means a guest.
 */
public class UserSingleton {
    /**
     * Can be set to null through setSharedInstance. The next getSharedInstance call then builds a
     * fresh empty user instead of returning null.
     */
    private static UserSingleton sharedInstance;

    /**
     * Has no setter, so a user made with new keeps it null. It gets a value only when the whole
     * object is built from JSON.
     */
    String UserID;
    String EmailID;
    String FullName;
    String MobileNo;
    String ProfilePicture;
    String FbId;
    String Address1;
    String Address2;
    String City;
    String State;
    String Country;
    String PinCode;
    String DOB;

    /**
     * Example: after setSharedInstance(null), this call stores and returns a new user whose fields
     * are all null. The rest of the app reads that as a guest.
     */
    public static UserSingleton getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new UserSingleton();
        }
        return sharedInstance;
    }

    public static void setSharedInstance(UserSingleton user) {
        sharedInstance = user;
    }

    public String getUserID() {
        return UserID;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getProfilePicture() {
        return ProfilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        ProfilePicture = profilePicture;
    }

    public String getFbId() {
        return FbId;
    }

    public void setFbId(String fbId) {
        FbId = fbId;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String pinCode) {
        PinCode = pinCode;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }
}
