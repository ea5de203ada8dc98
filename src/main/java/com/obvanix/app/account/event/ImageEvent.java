/*
 * Carries one image URL string in a public field set at construction.
 */
package com.obvanix.app.account.event;

public class ImageEvent {

    public String imgUrl;

    public ImageEvent(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
