/* Stand-in for the chat SDK's connection listener: told when the chat connection comes up and
 * when it drops, with the error code of the drop. */
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
