package net.pelvavik.activity;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Result of a share to Qzone, handled as RobMoney handles a Weibo share result: a finished
 * share is reported where the screen has a share report (RobMoney, RobFlow), a failed one is toasted.
 */
class QzoneShareListener implements IUiListener {
    final Activity activity;

    QzoneShareListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        if (activity instanceof RobMoney) {
            ((RobMoney) activity).submitShareResult();
        } else if (activity instanceof RobFlow) {
            ((RobFlow) activity).refreshFlow();
        }
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel() {
        // A cancelled share changes nothing.
    }
}
