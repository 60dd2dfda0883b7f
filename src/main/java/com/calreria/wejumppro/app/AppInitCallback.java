/*
 * Handles the reply to the app-init request that WeJumpProApp.initApp sends. It carries the
 * previously cached mCurIP into the new reply, re-caches it, and starts statistics tracking once
 * when the server enables it. When the reply asks for a version check, it schedules an
 * UpdateLaunchTask on the app's main-looper handler. It reads and writes shared fields on
 * WeJumpProApp (statsEnabled, updateAllowed, appStartTime, lastCheckTime), so appStartTime must be
 * set before the request goes out.
 */
package com.calreria.wejumppro.app;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.entity.AppInitEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;

class AppInitCallback implements ProtocolCallback {
    final WeJumpProApp app;

    AppInitCallback(WeJumpProApp app) {
        this.app = app;
    }

    @Override
    public void onSucceeded(BaseResponse response) {
        handleAppInit((AppInitEntity) response);
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public void handleAppInit(AppInitEntity entity) {
        if (entity != null) {
            // The cached copy is read before saveCacheData overwrites it, so the old mCurIP
            // survives the refresh.
            AppInitEntity old = (AppInitEntity) entity.getCacheData();
            if (old != null) {
                entity.mCurIP = old.mCurIP;
            }

            entity.saveCacheData();

            boolean isStats;
            if (entity.isStats()) {
                isStats = true;
                // trackStats runs only when tracking goes from off to on, because initServices may
                // already have started it from the cached reply.
                if (!app.statsEnabled) {
                    app.trackStats();
                }
            } else {
                isStats = false;
            }
            app.statsEnabled = isStats;

            if (entity.mCheckVersion != AppInitEntity.CHECK_VERSION_STATUS_NORMAL) {
                // 2 = 强制升级
                if (entity.mCheckVersion == AppInitEntity.CHECK_VERSION_STATUS_FORCE) {
                    app.updateAllowed = false;
                }

                app.lastCheckTime = System.currentTimeMillis();
                // Keeps the prompt at least 5000 ms after appStartTime. A reply 1200 ms after
                // start waits 3800 ms; a reply 7000 ms after start is posted with no delay.
                long delay = 5000;

                // 启动后至少等待5秒再弹出升级提示
                if (app.lastCheckTime - app.appStartTime > delay) {
                    delay = 0;
                } else {
                    delay = delay - (app.lastCheckTime - app.appStartTime);
                }

                app.handler.postDelayed(new UpdateLaunchTask(this, entity), delay);
            }

        }
    }

    @Override
    public void onFailed(ResultBase result) {

    }

    @Override
    public void onCanceled() {

    }
}
