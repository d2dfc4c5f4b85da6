/*
 * Shared Robolectric helpers for the UI tests. Each test gets a freshly started DeliveryServer,
 * logs in through the real LoginActivity, and drives the home screen by clicks and synthetic
 * drags. Replies arrive as main-looper tasks, so waitFor idles that looper while it polls instead
 * of blocking. The fragment helpers find pages by their index in the fragment managers, which
 * follows the order in which the pages were added.
 */
package com.jalrodex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xiaomadelivery.R;
import com.jalrodex.activity.HomeFragmentActivity;
import com.jalrodex.activity.LoginActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.DeliveryServer;

// 测试公用：服务器替身、登录、等待回应、点击和拖动
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        DeliveryServer.start();
    }

    @After
    public void stopServer() {
        DeliveryServer.stop();
    }

    // 等到条件成立，其间主线程处理网络回应
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 800 rounds of 25 ms, about 20 seconds, before the final assert fails the test.
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static LoginActivity login(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText(userName);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    // 种子配送员登录后的主页
    public static HomeFragmentActivity home() throws InterruptedException {
        return open(login("13800000000", "123456"));
    }

    // 登录页所开的主页，等第一页订单到达
    public static HomeFragmentActivity open(final LoginActivity login) throws InterruptedException {
        // LoginActivity finishes only after a successful login, so this waits for the server's
        // reply.
        waitFor(login::isFinishing);
        // Builds home from the intent that the login screen started, because Robolectric does not
        // launch it on its own.
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        waitFor(() -> list(fragment(home, 0)).getCount() > 0);
        return home;
    }

    // 显示的文字，列表除外
    public static String text(View v) {
        // Collects the text of visible TextViews depth first, each followed by a space. Hidden
        // views add nothing, and lists are skipped so that their rows do not appear; e.g. visible
        // texts "A" and "B" give "A B ".
        String s = v.getVisibility() == View.VISIBLE && v instanceof TextView ? ((TextView) v).getText() + " " : "";
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            s += text(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    // 0 可接订单，1 我的订单
    public static Fragment fragment(HomeFragmentActivity home, int index) {
        return home.getSupportFragmentManager().getFragments().get(index);
    }

    // 我的订单的 0 待取货，1 配送中，2 已完成
    public static Fragment tab(HomeFragmentActivity home, int index) {
        return fragment(home, 1).getChildFragmentManager().getFragments().get(index);
    }

    public static ListView list(Fragment fragment) {
        View v = fragment.getView();
        // A fragment whose root is itself a list returns that list; any other fragment is searched
        // for the dateher_listview id.
        return (ListView) (v instanceof ListView ? v : v.findViewById(R.id.dateher_listview));
    }

    public static String row(ListView list, int index) {
        return text(list.getAdapter().getView(index, null, list));
    }

    // 点一行的按钮，与上次点击隔开
    public static void tap(ListView list, int index) throws InterruptedException {
        // Waits 500 ms so that MySmallUtils does not drop this tap as a double click of the
        // previous one.
        Thread.sleep(500);
        list.getAdapter().getView(index, null, list).findViewById(R.id.btn_grab).performClick();
    }

    // 等到这条提示，再清掉
    public static void toast(final String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Reset so that a later toast() with the same text waits for a new toast.
        ShadowToast.reset();
    }

    // 在列表顶上向下（dy > 0）或底下向上拖动
    public static void drag(Fragment fragment, int dy) {
        ListView list = list(fragment);
        // Scrolls to row 0 at offset 0 for a pull down, or to the last row with a large negative
        // offset for a pull up, so the list is at its top or bottom and canPullDown or canPullUp
        // passes.
        list.setSelectionFromTop(dy > 0 ? 0 : list.getCount() - 1, dy > 0 ? 0 : -100000);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = fragment.getView().findViewById(R.id.dateher_layout);
        // Down at y 200, then a move to 200 + dy; with dy ±100 this passes the 50 px threshold of
        // PullRefreshLoadLayout.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
    }

    // 点按钮，等它的字变成 text
    public static void click(HomeFragmentActivity home, int id, final String text) throws InterruptedException {
        final TextView view = home.findViewById(id);
        view.performClick();
        waitFor(() -> view.getText().toString().equals(text));
    }
}
