/*
 * Checks that the app's preference helpers persist what they store. Each SPUtils value is written,
 * the cached store is dropped so that a fresh getInstance reads the backing file, and the values
 * must come back. QKSPUtils is checked the same way across two separate instances, along with its
 * defaults. The last test shows that an SPUtils built from the application context sees what the
 * singleton wrote.
 */
package com.qk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.qk.base.util.QKSPUtils;
import com.qk.base.util.QKSPUtilsKtKt;
import com.qk.base.util.QkSpUtilsFunKt;
import com.qk.base.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void spUtilsValuesAreReadBackFromTheFile() {
        SPUtils sp = SPUtils.getInstance();
        sp.setPrefs(null); // forget the store opened by an earlier test's application
        // Fetched again after the reset, so the writes below go to a store opened by this test's
        // application.
        sp = SPUtils.getInstance();
        sp.setAccountData("1024");
        sp.setToken("tk-1");
        sp.setMirror(false);
        sp.saveStringValue("city", "Hangzhou");
        sp.saveIntValue("level", 3);
        // The session is read before the reset, so comparing it afterwards shows that it is stored
        // and not made anew on each call.
        String session = sp.getRtcSession();

        // Dropping the cached store again makes the next getInstance reopen the file, so the
        // checks below read persisted values rather than the in-memory object.
        sp.setPrefs(null);
        SPUtils again = SPUtils.getInstance();
        assertEquals("1024", again.getAccountData());
        assertEquals("tk-1", again.getToken());
        assertFalse(again.isMirror());
        assertEquals("Hangzhou", again.getStringValueByKey("city"));
        assertEquals(3, (int) again.getIntValueByKey("level"));
        // A key that was never saved yields -1.
        assertEquals(-1, (int) again.getIntValueAndRemoveByKey("absent"));
        assertTrue(session.matches("[0-9a-f]{32}"));
        assertEquals(session, again.getRtcSession());
    }

    @Test
    public void qkSpUtilsValuesSurviveANewInstance() {
        Context context = RuntimeEnvironment.getApplication();
        QKSPUtils first = new QKSPUtils();
        assertTrue(first.isOpenCamera());
        assertEquals(30, first.getKeepday());
        first.setToken("rtc-token");
        first.setLastMid(42L);
        first.setOpenBeauty(false);

        QKSPUtils second = new QKSPUtils();
        assertEquals("rtc-token", second.getToken());
        assertEquals(42L, second.getLastMid());
        assertFalse(second.isOpenBeauty());
        assertSame(QKSPUtilsKtKt.getQkSpUtils(context), QkSpUtilsFunKt.getQkSpUtils(context));
    }

    @Test
    public void anSpUtilsMadeWithAContextUsesTheSharedFile() {
        SPUtils.getInstance().setToken("tk-2");
        SPUtils sp = new SPUtils(RuntimeEnvironment.getApplication());
        assertEquals("tk-2", sp.getToken());
    }
}
