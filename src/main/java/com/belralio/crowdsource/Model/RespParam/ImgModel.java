package com.belralio.crowdsource.Model.RespParam;

/**
 * Data of an upload reply: the address the uploaded image is served from.
 */
public class ImgModel {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
