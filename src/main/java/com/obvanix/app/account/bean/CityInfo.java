/*
 * Holds a city name and numeric id, with a selection flag.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

/*
*  地址实体类
* */
public class CityInfo implements Serializable {

    public String city;

    public int city_id;

    public boolean bSelect;
}
