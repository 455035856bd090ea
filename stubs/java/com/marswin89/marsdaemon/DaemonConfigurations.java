/* Stand-in for the MarsDaemon process-keeper's configuration: the two processes that would watch
 * each other, each with its process name, service and receiver. */
package com.marswin89.marsdaemon;

public class DaemonConfigurations {

    private final DaemonConfiguration persistentConfig;
    private final DaemonConfiguration assistantConfig;

    public DaemonConfigurations(DaemonConfiguration persistentConfig, DaemonConfiguration assistantConfig) {
        this.persistentConfig = persistentConfig;
        this.assistantConfig = assistantConfig;
    }

    public DaemonConfiguration getPersistentConfig() {
        return persistentConfig;
    }

    public DaemonConfiguration getAssistantConfig() {
        return assistantConfig;
    }

    public static class DaemonConfiguration {
        private final String processName;
        private final String serviceName;
        private final String receiverName;

        public DaemonConfiguration(String processName, String serviceName, String receiverName) {
            this.processName = processName;
            this.serviceName = serviceName;
            this.receiverName = receiverName;
        }

        public String getProcessName() {
            return processName;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getReceiverName() {
            return receiverName;
        }
    }
}
