package com.ixvoro.android.dcapp.service2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.ixvoro.android.dcapp.BestApp;
import com.ixvoro.android.dcapp.cache.SyncDataDbSource;
import com.ixvoro.android.dcapp.cache.SysSiteDbSource;
import com.ixvoro.android.dcapp.data.db.bean.SyncDataInfo;
import com.ixvoro.android.dcapp.data.db.bean.SysSite;
import com.ixvoro.android.dcapp.data.db.bean.User;
import com.ixvoro.android.dcapp.data.network.bean.UpdateBean;
import com.ixvoro.android.dcapp.exception.ApiException;
import com.ixvoro.android.dcapp.helper.RequestHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dcstub.StubServer;

/** The presenter against the stand-in backend, as the login and site-sync screens call it. */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    private StubServer server;
    private SyncService sync;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        BestApp app = (BestApp) RuntimeEnvironment.getApplication();
        RequestHelper.setToken(server.baseUrl());
        RequestHelper.setBaseUrl(server.baseUrl());
        RequestHelper.setSessionId(server.baseUrl());
        sync = app.getAppComponent().activityComponentProvider();
    }

    @After
    public void tearDown() {
        server.stop();
        // The ORMLite helper is a static singleton; the next test's app gets its own database.
        OpenHelperManager.setHelper(null);
    }

    @Test
    public void loginStoresTheUserForOfflineLogin() {
        User user = sync.loginUser("10001", "secret").blockingFirst();
        assertEquals("21000", user.getOwnerSiteCode());
        assertEquals(user.getId(), sync.findUserByCredentials("10001", "secret").blockingFirst().getId());
    }

    @Test
    public void unknownUserGetsTheServerMessage() {
        Throwable error = sync.loginUser("99999", "secret").test().errors().get(0);
        assertTrue(error instanceof ApiException);
        assertEquals("用户名或密码错误", error.getMessage());
    }

    @Test
    public void siteSyncStoresRowsAndAdvancesTheVersion() {
        BestApp app = (BestApp) RuntimeEnvironment.getApplication();
        SyncDataInfo info = new SyncDataDbSource().getOrCreateSyncDataInfo(SysSite.class, app);
        sync.syncSites(info.getCurrentVersion(), 0).blockingLast();
        assertEquals(6, new SysSiteDbSource(app).getAllSites().size());
        assertEquals(6, (long) new SyncDataDbSource().getOrCreateSyncDataInfo(SysSite.class, app).getCurrentVersion());
    }

    @Test
    public void updateCheckPointsAtTheRelease() {
        UpdateBean update = sync.getAppUpdate().blockingFirst();
        assertEquals(1, update.getVersionCode());
        assertEquals(server.baseUrl() + "apk/dcapp.apk", update.getUpdateUrl());
    }
}
