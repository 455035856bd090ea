/* Stand-in for the MarsDaemon process-keeper's configuration: the two processes that would watch
 * each other, each with its process name, service and receiver; the client keeps none of it. */
package com.marswin89.marsdaemon;

public class DaemonConfigurations {

    public DaemonConfigurations(DaemonConfiguration persistentConfig, DaemonConfiguration assistantConfig) {
    }

    public static class DaemonConfiguration {
        public DaemonConfiguration(String processName, String serviceName, String receiverName) {
        }
    }
}
