// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): a vote.
package com.gensee.vote;

import java.util.ArrayList;
import java.util.List;

/** A vote: its title, questions and who took part. */
public class VoteGroup {

    private String m_strText;
    private final List<VoteQuestion> m_questions = new ArrayList<>();
    private long[] m_users = new long[0];

    public String getM_strText() {
        return m_strText;
    }

    public List<VoteQuestion> getM_questions() {
        return m_questions;
    }

    public long[] getM_users() {
        return m_users;
    }
}
