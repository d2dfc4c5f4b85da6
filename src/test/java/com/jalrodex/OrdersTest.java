package com.jalrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.example.xiaomadelivery.R;
import com.jalrodex.activity.HomeFragmentActivity;
import com.jalrodex.db.MyOrderDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import stubserver.DeliveryServer;

// J3–J6 上下班、可接订单、推送、抢单
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTestBase {

    @Test
    public void offWorkGrabIsRefusedUntilClockIn() throws Exception {
        HomeFragmentActivity home = home();
        ListView list = list(fragment(home, 0));
        tap(list, 0);
        toast("请先点击上班！");
        clockIn(home);
        tap(list, 0);
        toast("操作成功！");
        final Button work = (Button) home.findViewById(R.id.btn_work);
        work.performClick();
        waitFor(() -> work.getText().toString().equals("上班"));
    }

    @Test
    public void listPagesReloadsAndFails() throws Exception {
        HomeFragmentActivity home = home();
        final ListView list = list(fragment(home, 0));
        drag(fragment(home, 0), -100);
        waitFor(() -> list.getCount() == 12);
        for (int i = 0; i < 12; i++) {
            assertFalse(row(list, i).contains("NO1013"));
        }
        drag(fragment(home, 0), 100);
        waitFor(() -> list.getCount() == 10);
        drag(fragment(home, 0), -100);
        waitFor(() -> list.getCount() == 12);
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
        home.sendBroadcast(new Intent("Push").putExtra("str", "有新订单"));
        toast("有新订单");
        waitFor(() -> list.getCount() == 10);
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_new).getVisibility());
        drag(fragment(home, 0), 100);
        assertEquals(View.GONE, home.findViewById(R.id.view_new).getVisibility());
    }

    @Test
    public void grabSavesOrderAndEarningsOnce() throws Exception {
        HomeFragmentActivity home = home();
        HomeFragmentActivity stale = home();
        clockIn(home);
        final ListView list = list(fragment(home, 0));
        tap(list, 0);
        toast("操作成功！");
        waitFor(() -> row(list, 0).startsWith("NO1002"));
        assertEquals("小马哥 1 ￥5.50 刷新 ", text(fragment(home, 0).getView()));
        assertEquals(1, list(tab(home, 0)).getCount());
        assertEquals(0, (int) DataSupport.where("orderNo = ?", "NO1001").find(MyOrderDB.class).get(0).getOrderStatus());
        tap(list(fragment(stale, 0)), 0);
        toast("操作失败！");
        assertEquals(1, DataSupport.where("orderNo = ?", "NO1001").find(MyOrderDB.class).size());
    }
}
