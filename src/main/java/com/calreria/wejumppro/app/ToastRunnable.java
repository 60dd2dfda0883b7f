/*
 * Shows the message of a failed config request as a short toast. ConfigCallback posts it to the
 * app's main-looper handler.
 */
package com.calreria.wejumppro.app;

import android.text.TextUtils;
import android.widget.Toast;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.protocol.ResponseStatus;

class ToastRunnable implements Runnable {
	final ResultBase result;
	final ConfigCallback owner;
	
	ToastRunnable(ConfigCallback owner, ResultBase result) {
		this.owner = owner;
		this.result = result;
	}
	
	@Override
	public void run() {
		// 请求异常显示
        String msg = null;
        if (result.payload instanceof ResponseStatus) {
            ResponseStatus status = (ResponseStatus) result.payload;
            msg = status.message;
        } else if (result.payload instanceof String) {
            msg = (String) result.payload;
        }

        // A payload that is neither ResponseStatus nor String, or an empty message, shows no
        // toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(owner.app.getApplicationContext(), msg,Toast.LENGTH_SHORT).show();
        }
	}
}
