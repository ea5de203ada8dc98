// Stand-in for the app's API server: subjects, ads, the home page, courses and chapters, lives and replays, search.
package com.obvanix.app.account.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.obvanix.app.account.server.Api.on;
import static com.obvanix.app.account.server.Api.rows;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/** Catalogue endpoints: read from the seed tables, filtered by the request's ids. */
final class Catalog {
    private Catalog() {
    }

    static void register() {
        on("getads", rows("ads", "subject_id", "position"));
        on("get_totalsubjects", c -> subjectTree());
        on("get_subjects", c -> subjectTree());
    }

    /** Top subjects (parent_id 0), each with its children (AllSubjectsBean). */
    static List<JsonObject> subjectTree() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject top : Store.where("subjects", r -> "0".equals(str(r, "parent_id")))) {
            JsonObject t = top.deepCopy();
            t.add("child", Store.toJson(Store.where("subjects", r -> str(top, "id").equals(str(r, "parent_id")))));
            out.add(t);
        }
        return out;
    }
}
