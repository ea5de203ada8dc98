/*
 * Plain id and name pair; PaperDetailInfo holds these as a list of lists.
 */
package com.obvanix.app.account.question.bean;

public class KnowledgeInfo {
    public String id;//知识点Id
    public String name;//知识点名称
}
