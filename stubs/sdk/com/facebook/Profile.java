// Stand-in for the Facebook Android SDK's Profile, written for this project:
// a profile exists only while a sign-in is active (see LoginManager).
package com.facebook;

import com.facebook.login.LoginManager;

public class Profile {
    private Profile() {
    }

    public static Profile getCurrentProfile() {
        return LoginManager.getInstance().getSignedInUserId() != null ? new Profile() : null;
    }
}
