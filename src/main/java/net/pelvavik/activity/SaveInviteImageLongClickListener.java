/*
 * On a long press, saves the bundled invite_code1 drawable into the device image gallery under a
 * name built from the current time. It then asks the media scanner to index the saved file and
 * confirms with a toast. Any failure is only printed.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import java.util.Date;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.DateUtil;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.FileUtil;

class SaveInviteImageLongClickListener implements View.OnLongClickListener {
    final InviteCode inviteCode;

    SaveInviteImageLongClickListener(InviteCode inviteCode) {
        this.inviteCode = inviteCode;
    }

    @Override
    public boolean onLongClick(View v) {

        try {
            DateUtil dateUtil = DateUtil.getInstance();
            // The name is a 14-digit timestamp down to the second plus ".jpg", so two saves within
            // the same second get the same title.
            String fileName = dateUtil.formatDate(new Date(), "yyyyMMddHHmmss") + ".jpg";

            Bitmap inviteImage = BitmapFactory.decodeResource(inviteCode.context.getResources(), R.drawable.invite_code1);
            // insertImage returns the content URI of the new image or null. A null makes Uri.parse
            // below throw, so control reaches the catch block before the toast.
            String imageUri = MediaStore.Images.Media.insertImage(inviteCode.context.getContentResolver(), inviteImage, fileName, "");

            // 通知图库更新
            String filePath = FileUtil.getFilePathFromUri(inviteCode.context, Uri.parse(imageUri));
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath));
            inviteCode.sendBroadcast(scanIntent);

            DisplayHelper.showToast(inviteCode.context, Gravity.CENTER, "推广图片已保存到相册");
        } catch (Exception e){
            e.printStackTrace();
        }

        // Returning true marks the long press as handled, even when saving failed.
        return true;
    }
}
