package com.ixvoro.android.dcapp.remote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ixvoro.android.dcapp.data.network.base.BestResponse;
import com.ixvoro.android.dcapp.data.network.bean.SysMenu;
import com.ixvoro.android.dcapp.helper.RequestHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dcstub.StubServer;

/** The user's menus on the older (Apache HttpClient) request path, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuServiceTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        RequestHelper.setToken(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        OpenHelperManager.setHelper(null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void menusArriveAtTheCallback() throws Exception {
        final Object[] result = new Object[3];
        new MenuService().loadMenuByUserId(RuntimeEnvironment.getApplication(),
                (isSuccess, message, data, tag) -> {
                    result[0] = isSuccess;
                    result[1] = message;
                    result[2] = data;
                }, "menus", 1);
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(String.valueOf(result[1]), true, result[0]);
        assertEquals(14, ((BestResponse<SysMenu>) result[2]).getResponseDataList().size());
    }
}
