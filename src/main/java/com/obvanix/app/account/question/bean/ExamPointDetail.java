/*
 * Serializable Gson node of an exam-point tree, nested through children, with per-point answer
 * statistics held in an ExamPointState. The bExpand and parent fields carry no JSON name, and
 * hasChild and isLastChild answer layout questions about a single node.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExamPointDetail implements Serializable {
    @SerializedName(value="id")
    public String pointId;
    @SerializedName(value="parent_id")
    public String parentId;
    @SerializedName(value="name")
    public String pointDicrible;
    @SerializedName(value="level")
    public int pointLevel;
    @SerializedName(value="stat_info")
    public ExamPointState examPointState;//知识点对应的作答信息
    @SerializedName(value="children")
    public List<ExamPointDetail> children;

    public boolean bExpand;
    public ExamPointDetail parent;

    public ExamPointDetail(){

    }

    public boolean hasChild(){
        if(children==null){
            return false;
        }
        if(children.size()>0){
            return true;
        }
        return false;
    }

    /**
     * Returns false until a caller sets parent; otherwise true only when this node sits at the
     * final index of parent.children, for example index 2 of 3. indexOf relies on equals, which
     * this class leaves as identity.
     */
    public boolean isLastChild(){
        if(parent==null){
            return false;
        }
        List<ExamPointDetail> examPointDetails = parent.children;
        if(examPointDetails.size()>0){
            if(examPointDetails.indexOf(this)==examPointDetails.size()-1){
                return true;
            }
        }
        return false;
    }

}
