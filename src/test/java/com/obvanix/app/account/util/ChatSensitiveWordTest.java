package com.obvanix.app.account.util;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.fragment.EditTencentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live room's chat box (EditTencentFragment) masks the words of assets/sensitive_words.txt
 * before the message leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSensitiveWordTest {

    private String sent;
    private EditTencentFragment chat;
    private FragmentActivity room;

    @Before
    public void openChat() {
        // the application loads the list on a background thread at start; load it here in step
        SensitivewordFilter.getInstance().addSensitiveWordsAssetsPath("sensitive_words.txt");
        SensitivewordFilter.getInstance().initWords();
        room = Robolectric.setupActivity(FragmentActivity.class);
        chat = new EditTencentFragment();
        chat.init("", (isChat, text) -> sent = text);
    }

    /** Opens the chat box, types the text and sends it; what the box hands on. */
    private String send(String text) {
        sent = null;
        shadowOf(Looper.getMainLooper()).idle();
        if (!chat.isAdded()) chat.show(room.getSupportFragmentManager(), "dialogEditFragment");
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = chat.getDialog().findViewById(R.id.et_edit_send_message);
        input.setText(text);
        Screens.tap(chat.getDialog().findViewById(R.id.btn_edit_send_message));
        return sent;
    }

    @Test
    public void masksEachCharacterOfEveryListedWord() {
        assertEquals("请***联系，可以**吗", send("请加微信联系，可以代考吗"));
        assertEquals("我的***是abc", send("我的微信号是abc"));
    }

    @Test
    public void sendsTextWithoutListedWordsAsTyped() {
        assertEquals("今天讲第三章", send("今天讲第三章"));
    }
}
