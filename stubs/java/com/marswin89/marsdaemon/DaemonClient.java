/* Stand-in for the MarsDaemon process-keeper's client: keeps its configurations and the context
 * it was attached to; it starts no processes. */
package com.marswin89.marsdaemon;

import android.content.Context;

public class DaemonClient {

    private final DaemonConfigurations configurations;
    private Context base;

    public DaemonClient(DaemonConfigurations configurations) {
        this.configurations = configurations;
    }

    public void onAttachBaseContext(Context base) {
        this.base = base;
    }

    public DaemonConfigurations getConfigurations() {
        return configurations;
    }
}
