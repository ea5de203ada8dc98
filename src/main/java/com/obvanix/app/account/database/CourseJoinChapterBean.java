package com.obvanix.app.account.database;

/**
 * A join row of the older schema (table COURSE_JOIN_CHAPTER_BEAN) between a course (cId) and a chapter.
 */
public class CourseJoinChapterBean {

    public Long id;
    public String cId;
    public String chapterId;

    public CourseJoinChapterBean(Long id, String cId, String chapterId) {
        this.id = id;
        this.cId = cId;
        this.chapterId = chapterId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCId() {
        return cId;
    }

    public void setCId(String cId) {
        this.cId = cId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
}
