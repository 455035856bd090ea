/* Stand-in for the MarsDaemon process-keeper's client: it starts no processes, so it needs
 * nothing from its configurations or the context it is attached to. */
package com.marswin89.marsdaemon;

import android.content.Context;

public class DaemonClient {

    public DaemonClient(DaemonConfigurations configurations) {
    }

    public void onAttachBaseContext(Context base) {
    }
}
