package com.lanrino.www.configs;

public class Config {
    /**
     * Request code of the Google sign-in result that SignupActivity hands to gp_login_fragment.
     */
    public static final int RC_SIGN_IN = 9001;
}
