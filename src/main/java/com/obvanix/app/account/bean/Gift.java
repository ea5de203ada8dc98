package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A gift that can be sent in a live room: price in diamonds, the experience it gives and whether it can be sent
 * in a row.
 */
public class Gift implements Serializable {
    public int id;
    public int type;
    public String name;
    public String image;
    public int price;
    public int experience;
    public boolean repeat;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getExperience() {
        return experience;
    }

    public int getPrice() {
        return price;
    }

    public boolean isRepeat() {
        return repeat;
    }
}
