/*
 * Runs on the UI thread after a chat disconnect, logging out and closing the open chat screen for
 * two specific error codes.
 */
package com.belralio.crowdsource.HX;

class DisconnectRunnable implements Runnable {
    final int errorCode;
    final ContactUsActivity.ConnectionListener connectionListener;

    DisconnectRunnable(ContactUsActivity.ConnectionListener connectionListener, int i) {
        this.connectionListener = connectionListener;
        this.errorCode = i;
    }

    @Override
    public void run() {
        // Either disconnect code logs out and closes the open chat
        if (errorCode == -1023) {
            HXSDKHelper.getInstance().logout(true, null);
            // The static ChatActivity instance is checked for null because no chat screen may be
            // open.
            if (ChatActivity.activityInstance != null) {
                ChatActivity.activityInstance.finish();
            }
        } else if (errorCode == -1014) {
            HXSDKHelper.getInstance().logout(true, null);
            if (ChatActivity.activityInstance != null) {
                ChatActivity.activityInstance.finish();
            }
        }
    }
}
