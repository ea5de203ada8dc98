package com.obvanix.app.account.receiver;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets the push alias (the user id) and tags (the user's subjects and classes) with JPush, so the
 * server can address pushes to this user.
 */
public class TagAliasOperatorHelper {

    /** The sequences of the two kinds of request, as handleAction takes them. */
    public static final int AliasSequence = 1;
    public static final int TagsSequence = 2;
    /** Counts the requests made; callers bump it before each one. */
    public static int sequence = 1;

    public static final int ACTION_SET = 2;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    /** One request: action (ACTION_SET), and the alias or the tags as isAliasAction says. */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (bean == null || bean.action != ACTION_SET) {
            return;
        }
        if (bean.isAliasAction) {
            JPushInterface.setAlias(context, sequence, bean.alias);
        } else {
            JPushInterface.setTags(context, sequence, bean.tags);
        }
    }
}
