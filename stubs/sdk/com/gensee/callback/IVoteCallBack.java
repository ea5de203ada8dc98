// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): hears a room's votes, cards and quick answers.
package com.gensee.callback;

import com.gensee.card.Card;
import com.gensee.vote.VoteGroup;

/** Hears a room's votes, answer cards and first-to-answer rounds. */
public interface IVoteCallBack {

    void onVoteJoinConfirm(boolean success);

    void onVoteAdd(VoteGroup voteGroup);

    void onVoteDel(VoteGroup voteGroup);

    void onVotePublish(VoteGroup voteGroup);

    void onVotePublishResult(VoteGroup voteGroup);

    void onVoteSubmit(VoteGroup voteGroup);

    void onVoteDeadline(VoteGroup voteGroup);

    void onVotePostUrl(String url, long userId);

    void onCardPublish(Card card);

    void onCardSubmit(long userId, int[] answers);

    void onCardResultPublish(int result, int count, int[] answers, int[] users);

    void onCardEnd();

    void onVieToAnswerFirstStart(int first, int second);

    void onVieToAnswerFirstSubmit(long userId, String userName);

    void onVieToAnswerFirstEnd();
}
