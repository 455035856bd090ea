/*
 * Receives the interpolated time as a float each time it is reported.
 */
package com.belralio.crowdsource.IInterface;

public interface IInterpolatedTimeListener {
    void interpolatedTime(float interpolatedTime);
}
