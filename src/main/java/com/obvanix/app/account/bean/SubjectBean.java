package com.obvanix.app.account.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A subject (exam course) in pickers and tabs. Equality is by id, so lists can find and remove a subject by a
 * copy of it.
 */
public class SubjectBean implements Serializable {
    public String id;
    public String name;
    public int type;
    /** Index the subject had before it was chosen, to put it back there. */
    public int position;
    public boolean isSelect;
    public boolean isAll;
    public boolean draggable;
    /** A heading row, not a subject. */
    public boolean isSujectTitle;
    public int room_count;
    public int video_count;
    public int chapter_amount;
    public int recording_count;
    public int paper_count;

    public SubjectBean(String id, String name, boolean isSelect) {
        this.id = id;
        this.name = name;
        this.isSelect = isSelect;
    }

    /** A heading or placeholder row such as "add a subject"; the id is kept as text. */
    public SubjectBean(int id, String name, boolean isSujectTitle) {
        this.id = String.valueOf(id);
        this.name = name;
        this.isSujectTitle = isSujectTitle;
    }

    /** A subject of the exam-date list: a chosen one is draggable. */
    public SubjectBean(boolean draggable) {
        this.draggable = draggable;
    }

    public SubjectBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** Copies everything but whether it is chosen (draggable) from another subject. */
    public void copyInfo(SubjectBean other) {
        id = other.id;
        name = other.name;
        type = other.type;
        position = other.position;
        isAll = other.isAll;
        isSujectTitle = other.isSujectTitle;
        room_count = other.room_count;
        video_count = other.video_count;
        chapter_amount = other.chapter_amount;
        recording_count = other.recording_count;
        paper_count = other.paper_count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubjectBean)) return false;
        return TextUtils.equals(id, ((SubjectBean) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
