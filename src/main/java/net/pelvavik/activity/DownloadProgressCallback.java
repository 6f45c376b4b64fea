/*
 * Feeds download events into MakeMoney's progress dialog, setting its maximum from the total
 * length and its position from each progress value.
 */
package net.pelvavik.activity;

import net.alvorix.welfare.util.FileUtil;

class DownloadProgressCallback implements FileUtil.DownloadListener {
	final MakeMoney activity;

	DownloadProgressCallback(MakeMoney activity) {
		this.activity = activity;
	}

	@Override
	public void onLengthKnown(int length) {
		activity.progressDialog.setMax(length);
	}

	@Override
	public void onProgress(int progress) {
		activity.progressDialog.setProgress(progress);
	}

	@Override
	public void onFinished() {
		// MakeMoneyHandler treats what 2 as a finished download and launches the installer view.
		activity.handler.sendEmptyMessage(2);
	}
}
