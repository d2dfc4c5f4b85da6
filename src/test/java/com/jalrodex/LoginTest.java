/*
 * Checks login end to end against the DeliveryServer. The seeded rider reaches home with a first
 * page of ten orders, and a wrong password keeps the login screen open with the credentials toast.
 */
package com.jalrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xiaomadelivery.R;
import com.jalrodex.activity.HomeFragmentActivity;
import com.jalrodex.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// 登录
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    @Test
    public void loginShowsNicknameAndFirstPage() throws Exception {
        HomeFragmentActivity home = home();
        assertEquals("小马哥", ((TextView) fragment(home, 0).getView().findViewById(R.id.text_username)).getText().toString());
        ListView list = list(fragment(home, 0));
        assertEquals(10, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("NO1001", ((TextView) row.findViewById(R.id.text_order_num)).getText().toString());
    }

    @Test
    public void wrongPasswordToastsAndStays() throws Exception {
        final LoginActivity login = login("13800000000", "wrong");
        // Waits for any toast first, then checks that it is the credentials message and not the
        // network one.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
