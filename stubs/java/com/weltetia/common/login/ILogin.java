package com.weltetia.common.login;

/**
 * Stand-in for the app SDK's sign-in callback.
 */
public interface ILogin {
    void onSuccess(String userId);
}
