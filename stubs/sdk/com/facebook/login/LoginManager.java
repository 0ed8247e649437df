// Stand-in for the Facebook Android SDK's LoginManager, written for this project. It holds the
// Facebook account this device is signed in to (test hook setAccount) and the active sign-in.
package com.facebook.login;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private String accountUserId;
    private String accountEmail;
    private String signedInUserId;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Drops the active sign-in; the account set by setAccount stays for the next sign-in. */
    public synchronized void logOut() {
        signedInUserId = null;
    }

    /** Test hook: the Facebook account this device is signed in to; a null userId clears it. */
    public synchronized void setAccount(String userId, String email) {
        accountUserId = userId;
        accountEmail = userId == null ? null : email;
    }

    /** Used by the stand-in classes: the id signed in by the last successful sign-in, or null. */
    public synchronized String getSignedInUserId() {
        return signedInUserId;
    }

    /** Used by the stand-in classes: the account's email when userId is the account's id, else null. */
    public synchronized String getAccountEmail(String userId) {
        return userId != null && userId.equals(accountUserId) ? accountEmail : null;
    }

    /** Finishes a sign-in: the result for the set account, or null when no account is set. */
    synchronized LoginResult signIn() {
        if (accountUserId == null) {
            return null;
        }
        signedInUserId = accountUserId;
        return new LoginResult(new com.facebook.AccessToken(accountUserId));
    }
}
