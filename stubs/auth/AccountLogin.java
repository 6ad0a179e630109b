// Stand-in for the account sign-in service (auth.AccountLogin, not served here). There is no account
// service to reach, so login() always reports onFailed() to its listener.
package auth;

import android.support.v4.app.FragmentActivity;

import com.ss.berris.accounts.AbsLogin;

public class AccountLogin extends AbsLogin {

    public AccountLogin(FragmentActivity activity, OnLoginResultListener listener) {
        super(activity, listener);
    }

    @Override
    public void login() {
        listener.onFailed();
    }
}
