/*
 * Receives the current value of a timer as a whole number.
 */
package com.belralio.crowdsource.IInterface;

public interface ICircleTimer {
    void currentTime(int time);
}
