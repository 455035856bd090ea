/*
 * Pairs a url string with a float fileLength through plain accessors; they read null and 0.0f
 * until set.
 */
package com.belralio.crowdsource.Model.RespParam;

public class ApatchModel {
  private float fileLength;

  private String url;

  public float getFileLength(){
    return fileLength;
  }

  public String getUrl(){
    return url;
  }

  public void setFileLength(float value){
    fileLength = value;
  }

  public void setUrl(String value){
    url = value;
  }
}
