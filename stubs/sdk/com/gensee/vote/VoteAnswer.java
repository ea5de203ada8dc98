// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): an answer of a vote question.
package com.gensee.vote;

/** An answer: its text, whether it is correct, who chose it, and whether this user chose it. */
public class VoteAnswer {

    private String m_strText;
    private boolean m_bCorrect;
    private boolean m_bChoose;
    private long[] m_users = new long[0];

    public String getM_strText() {
        return m_strText;
    }

    public boolean isM_bCorrect() {
        return m_bCorrect;
    }

    public void setM_bChoose(boolean choose) {
        m_bChoose = choose;
    }

    public long[] getM_users() {
        return m_users;
    }
}
