/*
 * Buys a paper good through the store that the push opens. The first goods card leads to its
 * detail, whose button offers to buy. That leads to the checkout, whose confirm starts the payment
 * screen with an order id. The test pays that order directly through the rule's server. It then
 * rebuilds the detail from the same intent and expects the button to offer viewing the paper. Each
 * screen is built from the intent the previous one started.
 */
package com.obvanix.app.account.activity.paperstory;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.activity.vip.PaperStoryBuyActivity;
import com.obvanix.app.account.pay.activity.SecurePayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.obvanix.app.account.module.meiti.MockExamActivityTest.push;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paper materials store as the push "paper_goods_list" opens it: the subject's goods, a good's detail, its
 * checkout whose order the test pays, and the detail that then offers the bought paper.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperStoryActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void buysAPaperGood() throws Exception {
        LoginPageActivityTest.logIn(api);
        PaperStoryActivity store = Robolectric.buildActivity(PaperStoryActivity.class, push("paper_goods_list", "")).setup().visible().get();
        api.settle();
        RecyclerView goods = store.findViewById(R.id.recycler);
        View card = Screens.row(goods, 0);
        // The card's name joins the paper's tag and its title with a space.
        assertEquals("押题 会计基础考前押题密卷", ((TextView) card.findViewById(R.id.tvPaperName)).getText().toString()); // the tag, then the name

        Screens.tap(card.findViewById(R.id.rlContent));
        Intent toDetail = shadowOf(store).getNextStartedActivity();
        PaperDetailActivity detail = Robolectric.buildActivity(PaperDetailActivity.class, toDetail).setup().visible().get();
        api.settle();
        TextView button = detail.findViewById(R.id.btnStatus);
        assertEquals("立即购买", button.getText().toString());

        Screens.tap(button);
        PaperStoryBuyActivity checkout = Robolectric.buildActivity(PaperStoryBuyActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        api.settle();
        Screens.tap(checkout.findViewById(R.id.btn_confrim));
        // The confirm reaches the server, so the settle has to come before the payment intent is
        // read.
        api.settle();
        Intent toPay = shadowOf(checkout).getNextStartedActivity();
        assertEquals(SecurePayActivity.class.getName(), toPay.getComponent().getClassName());
        // The order_id extra links the checkout to the order that gets paid.
        api.payOrder(toPay.getStringExtra("order_id"));

        // A new detail activity from toDetail, not the old one, so its button reflects state
        // loaded after the payment.
        PaperDetailActivity bought = Robolectric.buildActivity(PaperDetailActivity.class, toDetail).setup().visible().get();
        api.settle();
        assertEquals("查看试卷", ((TextView) bought.findViewById(R.id.btnStatus)).getText().toString());
    }
}
