/*
 * Plain, constructor-filled triple of item id, type and number, collected in
 * ScantronSection.simpleItemList.
 */
package com.obvanix.app.account.question.bean;

public class SimpleItem {
    public String itemId;
    public int itemType;
    public int itemNumber;

    public SimpleItem(String itemId, int itemType, int itemNumber) {
        this.itemId = itemId;
        this.itemType = itemType;
        this.itemNumber = itemNumber;
    }
}
