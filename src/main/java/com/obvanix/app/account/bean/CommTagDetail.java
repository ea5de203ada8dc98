/*
 * Holds comment tag choices for each star rating, one string list per level from one to five
 * stars. SerializedName binds them to the keys oneStar through fiveStar.
 */
package com.obvanix.app.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/*
*  评论tag实体对象
* */
public class CommTagDetail implements Serializable {

    @SerializedName("oneStar")
    public List<String> oneStar;

    @SerializedName("twoStar")
    public List<String> twoStar;

    @SerializedName("threeStar")
    public List<String> threeStar;

    @SerializedName("fourStar")
    public List<String> fourStar;

    @SerializedName("fiveStar")
    public List<String> fiveStar;


}
