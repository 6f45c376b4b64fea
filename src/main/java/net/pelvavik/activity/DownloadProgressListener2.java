package net.pelvavik.activity;

import net.alvorix.welfare.util.FileUtil;

class DownloadProgressListener2 implements FileUtil.DownloadListener {

    final NewMakeMoneyActivity activity;

    DownloadProgressListener2(NewMakeMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLengthKnown(int length) {
        this.activity.progressDialog.setMax(length);
    }

    @Override
    public void onProgress(int increament) {
        this.activity.progressDialog.setProgress(increament);
    }

    @Override
    public void onFinished() {
        this.activity.handler.sendEmptyMessage(2);
    }

}
