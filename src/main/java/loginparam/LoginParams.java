package loginparam;

import android.os.Bundle;

import login.LoginListener;

/** The e-mail login's fields ("email", "code"), handed to LoginManager.performLogin(7, ...). */
public class LoginParams implements LoginListener {
    /**
     * Starts empty, so a login made before setExtras sends empty fields.
     */
    private Bundle extras = new Bundle();

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
