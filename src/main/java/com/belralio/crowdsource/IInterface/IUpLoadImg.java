/*
 * Receives an image URL string through uploadImg.
 */
package com.belralio.crowdsource.IInterface;

public interface IUpLoadImg {
    void uploadImg(String imgUrl);
}
