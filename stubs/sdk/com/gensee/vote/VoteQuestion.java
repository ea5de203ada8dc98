// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): a vote question.
package com.gensee.vote;

import java.util.ArrayList;
import java.util.List;

/** A question: its text, its type ("single" or multiple), its answers and who answered. */
public class VoteQuestion {

    private String m_strText;
    private String m_strType;
    private final List<VoteAnswer> m_answers = new ArrayList<>();
    private long[] m_users = new long[0];

    public String getM_strText() {
        return m_strText;
    }

    public String getM_strType() {
        return m_strType;
    }

    public List<VoteAnswer> getM_answers() {
        return m_answers;
    }

    public long[] getM_users() {
        return m_users;
    }
}
