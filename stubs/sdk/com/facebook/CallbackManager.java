// Stand-in for the Facebook Android SDK's CallbackManager, written for this project:
// the host activity forwards onActivityResult here to finish a LoginButton sign-in.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginCallbackManager;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new LoginCallbackManager();
        }
    }
}
