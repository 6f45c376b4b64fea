/*
 * Finishes the Login activity it holds whenever the attached view is clicked.
 */
package net.pelvavik.activity;

import android.view.View;

class FinishLoginClickListener implements View.OnClickListener {
    final Login login;

    FinishLoginClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        login.finish();
    }
}
