package com.lanvirel.mobilesibu.h_discovery.wallet.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import java.lang.reflect.Method;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import standin.StandInServer;

/** Test support for the wallet tests: a signed-in user with a seeded wallet, and the screens the app starts. */
public class WalletScreens {

    public static final String ACCOUNT = "\"accounts\":[{\"uid\":\"10001\",\"mobile\":\"13800000001\","
            + "\"password\":\"abc123\",\"realname\":\"李娜\",\"token\":\"tk10001\"}]";
    public static final String QUESTIONS = "\"questions\":[\"您母亲的姓名是？\",\"您小学的校名是？\",\"您的出生地是？\",\"您最喜欢的颜色是？\"]";
    public static final String ANSWERS = "\"answers\":[{\"question\":\"您母亲的姓名是？\",\"answer\":\"王秀英\"},"
            + "{\"question\":\"您小学的校名是？\",\"answer\":\"实验小学\"},{\"question\":\"您最喜欢的颜色是？\",\"answer\":\"蓝色\"}]";
    /** A wallet with balance, pay password 135790 and security answers. */
    public static final String READY = "\"money\":\"1280.00\",\"payPasswd\":\"135790\"," + ANSWERS;

    private StandInServer server;

    /**
     * Seeds account 10001 with this wallet (more: further seed sections) and signs in: the app's login
     * (Login_AuthcodeActivity.testAuthcode) stores uid, token and name in these preferences after a stand-in login.
     */
    public StandInServer seed(String wallet, String more) throws Exception {
        WalletFindSetPwdActivity.isFirstField = true;
        WalletFindSetPwdActivity.resourceNum = 0;
        WalletFindSetPwdActivity.pwStr = "";
        WalletPwdManagerActivity.isPwdCheckFailed = false;
        server = StandIn.seed("{" + ACCOUNT + "," + QUESTIONS + more + ",\"wallet\":[{\"uid\":\"10001\"," + wallet + "}]}");
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUitls.saveString(app, "uid", "10001");
        SharedPreferencesUitls.saveString(app, "token", "tk10001");
        SharedPreferencesUitls.saveString(app, "photousername", "李娜");
        return server;
    }

    /** The stand-in's kept wallet of user 10001. */
    @SuppressWarnings("unchecked")
    public JSONObject wallet() {
        return ((Map<String, JSONObject>) server.state().get("wallets")).get("10001");
    }

    /** Waits for the app to start an activity of this type, then builds it (closing finished ones, as Android would). */
    public <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] found = new Intent[1];
        StandIn.await(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        StandIn.closeFinished();
        return StandIn.start(type, found[0]);
    }

    /** Presses the keys labelled with these digits on the screen's pay keyboard (R.xml.symbols). */
    public static void type(Activity a, String digits) throws Exception {
        KeyboardView view = a.findViewById(R.id.keyboard_view);
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keys = (KeyboardView.OnKeyboardActionListener) listener.invoke(view);
        for (char digit : digits.toCharArray()) {
            for (Keyboard.Key key : view.getKeyboard().getKeys()) {
                if (String.valueOf(digit).equals(String.valueOf(key.label))) keys.onKey(key.codes[0], key.codes);
            }
        }
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static Dialog awaitDialog() throws Exception {
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    public static String dialogText(Dialog d) {
        return ((TextView) d.findViewById(R.id.dialog_wallet_error_tv)).getText().toString();
    }
}
