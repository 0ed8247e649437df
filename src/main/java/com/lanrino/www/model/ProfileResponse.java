/*
 * Carries a profile picture value and a message string, each with plain accessors.
 */
package com.lanrino.www.model;

public class ProfileResponse {

    String ProfilePic;
    String Message;

    public String getProfilePic() {
        return ProfilePic;
    }

    public void setProfilePic(String profilePic) {
        ProfilePic = profilePic;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }


}
