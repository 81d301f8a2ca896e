/*
 * Stand-in for the store's billing and sign-in plugin (IChannel). Sign-in gives a local user
 * kept on the device; billing answers unpaid unless a test sets `paid`; snapshots are kept on
 * the device; product and sub info are the PRODUCT_INFO and SUB_INFO params. Share and store
 * pages are started as intents; the review prompt is only recorded in `calls`.
 */
package stub.plugin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ey.sdk.base.listener.IChannelListener;
import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.model.UserInfo;
import com.ey.sdk.base.plugin.itf.IChannel;

import java.util.UUID;

public class LocalChannel extends BasePlugin implements IChannel {
    public static boolean paid = false;
    public IChannelListener listener;

    private SharedPreferences prefs() {
        return context.getSharedPreferences("local_channel", 0);
    }

    @Override
    public void setChannelListener(IChannelListener listener) {
        this.listener = listener;
    }

    @Override
    public void login() {
        String uid = prefs().getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs().edit().putString("uid", uid).apply();
        }
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setName("Player");
        listener.onLoginResult(user);
    }

    @Override
    public void pay(EasyOrder order) {
        order.setState(paid);
        if (paid) {
            listener.onPaySuccess(order);
        } else {
            listener.onPayFailed(order, "unpaid");
        }
    }

    @Override
    public void queryProducts() {
        listener.onQueryResult("product", true);
    }

    @Override
    public void querySubStatus() {
        listener.onQueryResult("sub", paid);
    }

    @Override
    public String getAllSubInfo() {
        return param("SUB_INFO", "");
    }

    @Override
    public String getProductInfo() {
        return param("PRODUCT_INFO", "");
    }

    @Override
    public void skipSub() {
        calls.add("skipSub");
    }

    @Override
    public void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }

    @Override
    public void startAppStore(String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)));
    }

    @Override
    public void showReviewAlert() {
        calls.add("showReviewAlert");
    }

    /**
     * The save result goes through onGameDataResult and the loaded data through
     * onGameSaveResult, as ChannelProxy relays them.
     */
    @Override
    public void saveSnapshot(String data) {
        prefs().edit().putString("snapshot", data).apply();
        listener.onGameDataResult(true, "saved");
    }

    @Override
    public void loadSnapshot() {
        String data = prefs().getString("snapshot", null);
        listener.onGameSaveResult(data != null, data == null ? "" : data);
    }

    @Override
    public void showSnapshot() {
        calls.add("showSnapshot");
    }
}
