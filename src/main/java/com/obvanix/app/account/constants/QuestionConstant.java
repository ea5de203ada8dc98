package com.obvanix.app.account.constants;

/**
 * The answer screen's settings for the running session. QuestionActivity loads the stored ones
 * from MySharedPreferences ("IS_JUMP", "IS_CLOSE_JUMP", "text_level"); the settings dialog changes
 * them; the paper flags mark the kind of paper open.
 */
public class QuestionConstant {

    /** Text size level of the questions, 1 by default. */
    public static int SET_TEXT_SIZE = 1;
    /** Move on to the next question after an answer, in papers with the answer card open. */
    public static boolean IS_JUMP = true;
    /** The same in papers with the answer card closed. */
    public static boolean IS_CLOSE_JUMP = false;
    public static boolean EVERY_DAY_PAPER = false;
    public static boolean MOCK_PAPER = false;
}
