/*
 * Robolectric tests of the message box. The first test logs in the user and, through OtherDevice,
 * the teacher on a second socket connection. It opens a conversation and checks its history, the
 * emoji panel's delete key, a sent message reaching the teacher and the teacher's reply showing in
 * the chat. Chat rows arrive over the socket, so those checks wait with await instead of settle.
 * The second test buys a package and opens its class group from the box.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.socket.OtherDevice;
import com.obvanix.app.account.vip.VipCheckout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.obvanix.app.account.Screens.await;
import static com.obvanix.app.account.Screens.tap;
import static com.obvanix.app.account.Screens.rows;
import static com.obvanix.app.account.Screens.texts;
import static com.obvanix.app.account.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message box lists the user's conversations; one opens the chat with its history, and messages go both ways
 * over the socket with the teacher's phone; a class group of the user's package opens its class page.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void conversationOpensTheChatAndMessagesGoBothWays() throws Exception {
        LoginPageActivityTest.logIn(api);
        // The teacher's own login opens a separate socket, used below to receive the sent message
        // and push a reply.
        OtherDevice teacher = OtherDevice.logIn("13800000003", "teacher03");
        PrivateMessageActivity box = Robolectric.buildActivity(PrivateMessageActivity.class).setup().visible().get();
        api.settle();
        assertTrue(texts(box).toString(), texts(box).containsAll(java.util.List.of("李老师", "经济法资料已上传", "王老师", "谢谢老师")));

        tap(withText(box, "李老师"));
        Intent toChat = shadowOf(box).getNextStartedActivity();
        assertEquals(PrivateMessageInfoActivity.class.getName(), toChat.getComponent().getClassName());
        PrivateMessageInfoActivity chat = Robolectric.buildActivity(PrivateMessageInfoActivity.class, toChat).setup().visible().get();
        ListView messages = chat.findViewById(R.id.lv_message_message_info);
        // The history arrives after the chat opens, so the test polls the list until the row is
        // there.
        await(() -> rows(messages).contains("经济法资料已上传"));
        assertTrue(texts(chat).contains("李老师"));

        // the emoji panel's delete takes back a "]" typed with no emoji code before it
        EditText input = chat.findViewById(R.id.et_message_message_info);
        // The caret is at 2, after the "]"; with no emoji code before it, the delete key removes
        // that character alone and leaves 好.
        input.setText("好]");
        input.setSelection(2);
        tap(chat.findViewById(R.id.iv_emoji_message_info));
        // The emoji panel's delete key shows U+232B.
        tap(withText(chat, "\u232B"));
        assertEquals("好", input.getText().toString());
        // Tapped again to close the panel before sending.
        tap(chat.findViewById(R.id.iv_emoji_message_info));

        input.setText("收到，谢谢老师");
        tap(chat.findViewById(R.id.tv_send_message_info));
        // The teacher's socket must receive an im_msg event carrying the sent text.
        await(() -> teacher.got("im_msg", "收到，谢谢老师"));

        // The reply is built as the socket request the teacher sends, carrying the method,
        // receiver, group, text and type.
        JsonObject reply = new JsonObject();
        reply.addProperty("_m", "/v1/im.send");
        reply.addProperty("receiver_id", 1);
        reply.addProperty("group_id", "g1-3");
        reply.addProperty("msg_content", "不客气，加油");
        reply.addProperty("msg_type", 1);
        teacher.send(reply);
        await(() -> rows(messages).contains("不客气，加油"));
        // The user's own sent message also stays in the list next to the reply.
        assertTrue(rows(messages).contains("收到，谢谢老师"));
        teacher.close();
    }

    @Test
    public void classGroupInTheBoxOpensTheClassPage() throws Exception {
        LoginPageActivityTest.logIn(api);
        // Buying the package adds its class group to the box, named after the package.
        VipCheckout.buyAndPay(api, "1");
        PrivateMessageActivity box = Robolectric.buildActivity(PrivateMessageActivity.class).setup().visible().get();
        api.settle();
        tap(withText(box, "会计基础VIP全程班班级"));
        Intent toClass = shadowOf(box).getNextStartedActivity();
        assertEquals(ClassInfoActivity.class.getName(), toClass.getComponent().getClassName());
        ClassInfoActivity page = Robolectric.buildActivity(ClassInfoActivity.class, toClass).setup().visible().get();
        api.settle();
        assertTrue(texts(page).toString(), texts(page).contains("王老师"));
    }
}
