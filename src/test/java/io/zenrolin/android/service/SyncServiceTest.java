/*
 * Runs one sync the way the system would: after sign-in, a stored picture report and a sync
 * request, the test binds SyncService, starts a sync through its ISyncAdapter binder and blocks
 * until the sync context reports onFinished. It then checks that pictures were stored with their
 * images cached and that the report rows were uploaded and removed.
 */
package io.zenrolin.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Application;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import io.zenrolin.android.StandInAccounts;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.SyncUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    @Test
    public void syncTopsUpPicturesAndUploadsReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInAccounts.signIn(app, StandInAccounts.signUp("Sync User"));
        Account account = AccountHelper.getAccount(app);
        // The same database the app's own code writes to, so counts read here see what the sync
        // wrote.
        SQLiteDatabase db = ZenroLinApplication.getInstance(app).getWritableDb();
        // One pending report before the sync; the final check expects none left.
        EntityUtils.insertPictureReport(db, "5b0000000000000000000002", "violent");
        assertEquals(1, EntityUtils.countRows(db, "reports", null, null));

        // ShadowContentResolver records the request, and its stored extras are reused for the
        // startSync call below.
        SyncUtils.requestSync(app);
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, "io.zenrolin.android.provider");
        assertEquals(1, status.syncRequests);

        // the system binds SyncService and starts the sync through its adapter's binder
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(
                Robolectric.buildService(SyncService.class).create().get().onBind(new Intent("android.content.SyncAdapter")));
        // onFinished may be called from the adapter's own thread, so the test waits on a latch,
        // bounded at 60 s.
        final CountDownLatch finished = new CountDownLatch(1);
        // The binder call is made with the system uid as its caller, as the sync manager would;
        // reset right after so later binder calls use the default identity.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.countDown();
            }
        }, "io.zenrolin.android.provider", account, status.syncExtras);
        ShadowBinder.reset();
        assertTrue(finished.await(60, TimeUnit.SECONDS));

        // the stand-in holds ten pictures: all come at the first priority level, with their images
        assertEquals(10, EntityUtils.countRows(db, "pictures", "current = ? AND priority = ?", new String[]{"0", "4"}));
        assertTrue(ZenroLinApplication.getInstance(app).getBitmapCache().hasPicture("5b0000000000000000000002"));
        assertEquals(0, EntityUtils.countRows(db, "reports", null, null));
    }
}
