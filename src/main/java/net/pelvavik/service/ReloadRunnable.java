/*
 * Retries the login with the stored identity every three seconds on whatever thread runs it.
 */
package net.pelvavik.service;

import com.alibaba.fastjson.JSONObject;

/**
 * Asks the server for this device's user and the settings every few seconds until it has them or
 * the service stops.
 */
class ReloadRunnable implements Runnable {
    final MainService service;

    ReloadRunnable(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        JSONObject params = MainService.userHelper.storedIdentity();
        // The loop ends on a successful login, once MainService.instance is no longer this service
        // (stopped or replaced), or when the thread is interrupted.
        while (MainService.instance == service && !MainService.userHelper.login(params)) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
