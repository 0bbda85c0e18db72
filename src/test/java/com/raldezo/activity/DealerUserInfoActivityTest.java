/*
 * Checks both ways into chat reach ChatActivity2: a direct dealer's info screen from the dealer
 * tab, and the superior's info screen from the mine tab. enter() runs the splash screen on a fresh
 * process and starts the chat service through ChatRig before signing in and opening the main
 * screen. tearDown stops that service before resetting the server.
 */
package com.raldezo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.chat.ChatRig;
import com.chat.ui.ChatActivity2;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.fragments.AduditedFragemnt;

import core.chat.api.socket.SixinChatService;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.StandIn;
import standin.StandInServer;

/** Chat with a direct dealer or with the superior (the chat engine itself is the chat part's). */
@RunWith(RobolectricTestRunner.class)
public class DealerUserInfoActivityTest {

    /**
     * Set by enter() and stopped through ChatRig.stop in tearDown; it stays null if enter() never
     * got that far.
     */
    private ServiceController<SixinChatService> chat;

    @After
    public void tearDown() throws Exception {
        ChatRig.stop(chat);
        Dealer.destroyAll();
    }

    /** Opens the part (its gate starts the chat service, run here as the system would), signs in, opens the main screen. */
    private MainActivity enter(String account, int tab) throws Exception {
        ChatRig.freshProcess();
        StandInServer server = StandIn.seed(Dealer.SEED);
        // On a fresh process the splash screen must start the login screen.
        assertEquals(LoginActivity.class.getName(), Dealer.started(Dealer.build(SplashActivity.class, new Intent())));
        chat = ChatRig.startService();
        // Unlike Dealer.main, this does not wait for the tab's loads, so each test awaits the data
        // it needs itself.
        return Dealer.tab(Dealer.build(MainActivity.class, Dealer.signIn(server, account, "abc123")), tab);
    }

    @Test
    public void chatWithADirectDealerOpensTheChatScreen() throws Exception {
        MainActivity main = enter("zhangsan", R.id.rb_main_dealer);
        ListView audited = Dealer.page(main, 2, AduditedFragemnt.class);
        // Index 2 selects the fragment tagged main_tab_2. Among 101's direct children only 102 has
        // status 1, so one row is expected.
        StandIn.await(() -> Dealer.rows(audited, R.id.tv_dealer_item_phonenum).size() == 1);
        // Position 1 is the first data row after the header row, which Dealer.rows leaves out.
        audited.performItemClick(audited.getAdapter().getView(1, null, audited), 1, 1);
        // The info screen is started for a result, so its Intent is taken from the for-result
        // queue rather than through Dealer.next.
        DealerUserInfoActivity dealer = Dealer.build(DealerUserInfoActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        assertEquals(View.VISIBLE, dealer.findViewById(R.id.userinfo_ll_send_message).getVisibility());
        dealer.findViewById(R.id.userinfo_tv_send_message).performClick();
        assertEquals(ChatActivity2.class.getName(), Dealer.started(dealer));
    }

    @Test
    public void chatWithTheSuperiorOpensTheChatScreen() throws Exception {
        MainActivity main = enter("lisi01", R.id.rb_main_mine);
        // lisi01 is 102, whose parent is 101. The superior entry is tapped only after the sticky
        // MySubordinatesEvent has been posted.
        StandIn.await(() -> EventBus.getDefault().getStickyEvent(MySubordinatesEvent.class) != null);
        main.findViewById(R.id.mine_mine_superior).performClick();
        DealerSuperiorUserInfoActivity superior = Dealer.next(main, DealerSuperiorUserInfoActivity.class);
        superior.findViewById(R.id.userinfo_tv_send_message).performClick();
        assertEquals(ChatActivity2.class.getName(), Dealer.started(superior));
    }
}
