/*
 * Drives the app under Robolectric as a manual run rather than a check: it logs in with the system
 * properties login.user and login.password (empty strings when unset), prints the login screen's
 * text, then either the failure toast or the home screen and the rows of its first fragment's
 * list.
 */
package com.jalrodex;

import android.widget.ListView;

import com.jalrodex.activity.HomeFragmentActivity;
import com.jalrodex.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// 启动：服务器替身和登录页；给了 login.user、login.password 就登录，打印主页
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        final LoginActivity login = login(System.getProperty("login.user", ""), System.getProperty("login.password", ""));
        System.out.println("登录页：" + text(login.getWindow().getDecorView()));
        // The wait ends on whichever comes first, the login activity finishing or any toast being
        // shown. If a toast appears while the activity is still open, that counts as a refused
        // login, and the test returns without failing.
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        if (!login.isFinishing()) {
            System.out.println("提示：" + ShadowToast.getTextOfLatestToast());
            return;
        }
        HomeFragmentActivity home = open(login);
        System.out.println("主页：" + text(home.getWindow().getDecorView()));
        ListView list = list(fragment(home, 0));
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("订单：" + row(list, i));
        }
    }
}
