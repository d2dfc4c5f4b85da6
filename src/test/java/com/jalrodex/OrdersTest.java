/*
 * End-to-end tests of the home-screen order flows against a DeliveryServer that is started for
 * each test. They cover paging and reloading of grabbable orders, push broadcasts, the duty check
 * before a grab or pickup, and the local order and earnings records. They also cover the move from
 * waiting to sending and the finished-order list, including the failure toasts when the server is
 * stopped.
 */
package com.jalrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xiaomadelivery.R;
import com.jalrodex.activity.HomeFragmentActivity;
import com.jalrodex.db.MyOrderDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.DeliveryServer;

// 上下班、可接订单、推送、抢单，待取货、配送中、已完成
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTestBase {

    @Test
    public void listPagesReloadsAndFails() throws Exception {
        HomeFragmentActivity home = home();
        final ListView list = list(fragment(home, 0));
        // A drag up at the bottom appends a page, taking 10 rows to 12; a drag down then reloads
        // the first 10.
        drag(fragment(home, 0), -100);
        waitFor(() -> list.getCount() == 12);
        for (int i = 0; i < 12; i++) {
            assertFalse(row(list, i).contains("NO1013"));
        }
        drag(fragment(home, 0), 100);
        waitFor(() -> list.getCount() == 10);
        drag(fragment(home, 0), -100);
        waitFor(() -> list.getCount() == 12);
        // The refresh image also reloads the first page; with the server stopped, the same click
        // gives the load-failure toast.
        home.findViewById(R.id.image_refresh).performClick();
        waitFor(() -> list.getCount() == 10);
        DeliveryServer.stop();
        home.findViewById(R.id.image_refresh).performClick();
        toast("加载失败！");
    }

    @Test
    public void pushReloadsAndMarksUntilPullDown() throws Exception {
        HomeFragmentActivity home = home();
        final ListView list = list(fragment(home, 0));
        drag(fragment(home, 0), -100);
        waitFor(() -> list.getCount() == 12);
        // A Push broadcast with a str extra is shown as a toast, reloads the first page and shows
        // the new-order mark; a pull down then hides the mark.
        home.sendBroadcast(new Intent("Push").putExtra("str", "有新订单"));
        toast("有新订单");
        waitFor(() -> list.getCount() == 10);
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_new).getVisibility());
        drag(fragment(home, 0), 100);
        assertEquals(View.GONE, home.findViewById(R.id.view_new).getVisibility());
    }

    @Test
    public void grabNeedsWorkSavesOrderAndEarningsOnce() throws Exception {
        HomeFragmentActivity home = home();
        // A second login gives another home whose list still holds the first order after home
        // grabs it.
        HomeFragmentActivity stale = home();
        final ListView list = list(fragment(home, 0));
        tap(list, 0);
        toast("请先点击上班！");
        click(home, R.id.btn_work, "下班");
        tap(list, 0);
        toast("操作成功！");
        // After the grab, both lists refresh: the grabbable list drops the order but still shows
        // ten rows, and waiting-for-pickup has one row.
        waitFor(() -> list.getCount() == 10 && row(list, 0).startsWith("NO1002"));
        assertEquals("小马哥 1 ￥5.50 刷新 ", text(fragment(home, 0).getView()));
        assertEquals(1, list(tab(home, 0)).getCount());
        // Grabbing the same order from the stale list is refused, and the table still has a single
        // NO1001, so it was saved once.
        tap(list(fragment(stale, 0)), 0);
        toast("操作失败！");
        assertEquals(1, DataSupport.where("orderNo = ?", "NO1001").find(MyOrderDB.class).size());
        DeliveryServer.start(); // 回到种子：这一单不再是他的
        tap(list(tab(home, 0)), 0);
        toast("操作失败！");
        assertEquals(1, list(tab(home, 0)).getCount());
    }

    @Test
    public void grabbedOrderIsPickedUpSentAndDone() throws Exception {
        HomeFragmentActivity home = home();
        click(home, R.id.btn_work, "下班");
        tap(list(fragment(home, 0)), 0);
        toast("操作成功！");
        final ListView wait = list(tab(home, 0));
        assertTrue(row(wait, 0).startsWith("NO1001"));
        TextView time = wait.getAdapter().getView(0, null, wait).findViewById(R.id.text_time);
        assertEquals(home.getResources().getColor(R.color.red), time.getCurrentTextColor());
        // Going off duty blocks a pickup tap with the same duty toast that a grab gets.
        click(home, R.id.btn_work, "上班");
        tap(wait, 0);
        toast("请先点击上班！");
        click(home, R.id.btn_work, "下班");
        tap(wait, 0);
        toast("操作成功！");
        // A successful pickup stores status 1, so the row leaves the waiting list.
        waitFor(() -> wait.getCount() == 0);
        assertEquals(1, (int) DataSupport.where("orderNo = ?", "NO1001").find(MyOrderDB.class).get(0).getOrderStatus());

        home.findViewById(R.id.btn_order).performClick();
        home.findViewById(R.id.btn_sending).performClick();
        waitFor(() -> !tab(home, 0).isVisible() && tab(home, 1).isVisible());
        assertTrue(home.findViewById(R.id.btn_sending).isSelected());
        // The selected and unselected tab buttons draw different background colours.
        assertNotEquals(((ColorDrawable) home.findViewById(R.id.btn_sending).getBackground().getCurrent()).getColor(),
                ((ColorDrawable) home.findViewById(R.id.btn_done).getBackground().getCurrent()).getColor());
        // The MM-dd HH:mm time is removed so that the comparison does not depend on the delivery
        // time.
        assertEquals("NO1001 ￥5.5 顾客1 13900001001 小店1 幸福路1号 ", row(list(tab(home, 1)), 0).replaceAll("\\d\\d-\\d\\d \\d\\d:\\d\\d ", ""));
        // A recreated home must restore its two pages and three order tabs without adding copies.
        HomeFragmentActivity turned = Robolectric.buildActivity(HomeFragmentActivity.class).setup().recreate().get();
        assertEquals(2, turned.getSupportFragmentManager().getFragments().size());
        assertEquals(3, fragment(turned, 1).getChildFragmentManager().getFragments().size());

        final ListView done = list(tab(home, 2));
        waitFor(() -> done.getCount() == 10);
        home.findViewById(R.id.btn_done).performClick();
        waitFor(() -> done.getCount() == 10 && row(done, 0).startsWith("NO1001"));
        drag(tab(home, 2), -100);
        waitFor(() -> done.getCount() == 12);
        // With the server stopped, opening the done tab again gives the load-failure toast.
        DeliveryServer.stop();
        home.findViewById(R.id.btn_sending).performClick();
        home.findViewById(R.id.btn_done).performClick();
        toast("加载失败！");
    }
}
