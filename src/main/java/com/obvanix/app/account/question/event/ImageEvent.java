/*
 * Carries one image URL string, set in the constructor, as a public field.
 */
package com.obvanix.app.account.question.event;

public class ImageEvent {
    public String imgUrl;

    public ImageEvent(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
