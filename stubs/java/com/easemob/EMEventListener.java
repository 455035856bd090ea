/* Stand-in for the chat SDK's event listener: receives the events it registered for. */
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
