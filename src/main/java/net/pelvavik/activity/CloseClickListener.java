package net.pelvavik.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MakeMoney makeMoneyActivity;

    CloseClickListener(MakeMoney activity) {
        makeMoneyActivity = activity;
    }

    @Override
    public void onClick(View view) {
        makeMoneyActivity.finish();
    }
}
