/*
 * Groups comment tag sets for four targets: experience, class teacher, courseware and teacher.
 * Each set is a CommTagDetail keyed by star rating.
 */
package com.obvanix.app.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
*  评论tag列表实体类
* */

public class CommentTags implements Serializable {

    @SerializedName("experience_tags")
    public CommTagDetail experienceTags;

    @SerializedName("class_teacher_tags")
    public CommTagDetail classTeacherTags;

    @SerializedName("courseware_tags")
    public CommTagDetail courseTags;

    @SerializedName("teacher_tags")
    public CommTagDetail teacherTags;

}
