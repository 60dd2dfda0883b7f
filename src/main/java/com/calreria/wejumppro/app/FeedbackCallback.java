/*
 * Handles replies to the FeedbackRequest that WeJumpProApp.sendCrashLogs sends for each crash log.
 * Success deletes a file from the crash folder of the external cache dir; failure, timeout and
 * cancellation are only logged.
 */
package com.calreria.wejumppro.app;

import android.util.Log;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.entity.EntFeedbackEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ResponseStatus;
import com.calreria.wejumppro.service.WJLocalService;
import com.calreria.wejumppro.util.Logger;

import java.io.File;

class FeedbackCallback implements ProtocolCallback {
    final WeJumpProApp app;

    FeedbackCallback(WeJumpProApp app) {
        this.app = app;
    }

    @Override
    public void onSucceeded(BaseResponse response) {
        handleFeedbackSuccess((EntFeedbackEntity) response);
    }

    @Override
    public void onTimeout() {
        Logger.log("tomas", WJLocalService.class.getName() + " onRequestTimeout");
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public void handleFeedbackSuccess(EntFeedbackEntity  feedbackEntity){
        Log.d("tomas", "log 发送成功 time = " + feedbackEntity.time);
        File sdcardDir = app.getApplicationContext().getExternalCacheDir();
        File  fileDir = new File(sdcardDir, "crash");

        // 删除文件
        File[] files = fileDir.listFiles();
        // listFiles returns null when the folder is missing, so a missing folder and an empty one
        // both stop here.
        if (files == null || files.length == 0) {
            return;
        }
        // Deletes the last entry listFiles returns, not a file tied to this response. Each success
        // removes one file.
        File predelFile = files[files.length - 1];
        predelFile.delete();
        Log.d("tomas", "log 文件删除");

    }

    @Override
    public void onFailed(ResultBase result) {
        String msg = null;

        // The message comes from a ResponseStatus or a String payload. Any other payload logs
        // null.
        if (result.payload instanceof ResponseStatus) {
            ResponseStatus status = (ResponseStatus) result.payload;
            msg = status.message;
        } else if (result.payload instanceof String) {
            msg = (String) result.payload;
        }
        Logger.log("tomas", msg);
    }

    @Override
    public void onCanceled() {
        Logger.log("tomas", WJLocalService.class.getName() + " onRequestCanceled");
    }
}
