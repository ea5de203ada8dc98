package com.obvanix.app.account.adapter;

/**
 * Items of a {@link com.obvanix.app.account.view.WheelView}: how many there are and the text of
 * each one.
 */
public interface WheelAdapter {

    int getItemsCount();

    /** Text of the item at index, 0 &lt;= index &lt; getItemsCount(). */
    String getItem(int index);

    /** The longest item, as the implementation measures it. */
    int getMaximumLength();
}
