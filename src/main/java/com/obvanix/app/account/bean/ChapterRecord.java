/*
 * Records a user's viewing of one chapter, with its course, entry time and the ranges of watched
 * seconds.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class ChapterRecord {

    public String record_id;

    public String course_id;

    public String chapter_id;

    public long enter_time;

    public List<int[]> progress; //progress：观看的区间（比如：[[1,2],[4,6]] 表示已观看了视频秒数为 1到2 秒和 4到6 秒），可进行拼接，区间连续则合并为一个


    /**
     * Compares by chapter_id when both sides have one, otherwise by record_id when both have that,
     * otherwise reports unequal; e.g. two records with chapter_id "7" match even if their
     * record_id values differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChapterRecord) {
            if (chapter_id != null && ((ChapterRecord)obj).chapter_id != null) {
                return chapter_id.equals(((ChapterRecord)obj).chapter_id);
            }
            if (record_id != null && ((ChapterRecord)obj).record_id != null) {
                return record_id.equals(((ChapterRecord)obj).record_id);
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes chapter_id first, falls back to record_id, then to 0, following the same order as
        // equals.
        if (chapter_id != null) {
            return chapter_id.hashCode();
        }
        return record_id != null ? record_id.hashCode() : 0;
    }


}
