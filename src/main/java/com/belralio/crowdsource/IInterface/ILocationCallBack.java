/*
 * Receives a location result from the Baidu location SDK as a BDLocation.
 */
package com.belralio.crowdsource.IInterface;

import com.baidu.location.BDLocation;

public interface ILocationCallBack {
    void bdLocation(BDLocation location);
}
