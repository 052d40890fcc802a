/*
 * Tests the QKUtils session calls against a CloudServer: temporary-token login, login by person
 * id, being logged out when the same person logs in elsewhere, location reporting and logout.
 * setUp registers two logins for member 7, empties preferences and makes the shared Login the
 * QKUtils login callback. Login records what each callback delivers, and the tests poll those
 * fields with waitFor. tearDown logs out so the stored user does not leak into the next test.
 */
package com.qk.zjgd;

import static com.qk.zjgd.CreateLiveTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.qk.base.QkApplication;
import com.qk.base.util.QKSPUtils;
import com.qk.base.util.SPUtils;
import com.qk.zjgd.bean.TokenBean;
import com.qk.zjgd.callback.LoginCallback;
import com.qk.zjgd.util.QKLoginCallback;
import com.qk.zjgd.util.QKUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private CloudServer server;
    private final Login login = new Login();

    /**
     * Implements both callback types, so one object serves both the login call and
     * QKUtils.setLoginCallback. Its fields stay null until a callback sets them. LiveListTest
     * reuses it to wait for a token.
     */
    static class Login implements LoginCallback, QKLoginCallback {
        String token;
        String failure;
        String loggedOut;
        int loggedOutCode;

        @Override
        public void onLoginSuccess(TokenBean bean) {
            token = bean.getToken();
        }

        @Override
        public void onLoginFailure(String errMsg) {
            failure = errMsg;
        }

        @Override
        public void onAuthFailed(String msg, int code) {
        }

        @Override
        public void onLoginOut(String msg, int code) {
            loggedOut = msg;
            loggedOutCode = code;
        }

        @Override
        public void onUploadLocationFailed(String msg, int code) {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new CloudServer();
        // Both logins map to member 7: temp-7 is used with loginByFz, and person-7 with
        // loginByRenbaao.
        server.addAccount("temp-7", 7);
        server.addAccount("person-7", 7);
        SPUtils.getInstance().setPrefs(null);
        QKUtils.setLoginCallback(login);
    }

    @After
    public void tearDown() throws Exception {
        QKUtils.loginOut();
        server.close();
    }

    @Test
    public void loginByTemporaryTokenStoresTheUserAndAuthenticatesRtc() {
        QKUtils.loginByFz(QkApplication.getContext(), "temp-7", "wan", server.url(), login);
        waitFor(() -> login.token != null);
        assertEquals(login.token, SPUtils.getInstance().getToken());
        // The account data holds the member id as text ("7"), not the login name.
        assertEquals("7", SPUtils.getInstance().getAccountData());
        assertEquals(7, SPUtils.getInstance().getUserInfo().getMemberId());
        // loginInit: the RTC screen auth's room is stored
        waitFor(() -> "room7".equals(QKSPUtils.getInstance().getRoomid()));
    }

    @Test
    public void loginByUnknownPersonIdReachesTheFailureCallback() {
        QKUtils.loginByRenbaao(QkApplication.getContext(), "nobody", server.url(), login);
        waitFor(() -> login.failure != null);
        assertEquals("账户不存在", login.failure);
        // A failed login leaves the token as the empty string.
        assertEquals("", SPUtils.getInstance().getToken());
    }

    @Test
    public void keepAliveLogsOutWhenTheAccountLogsInElsewhere() throws Exception {
        QKUtils.loginByRenbaao(QkApplication.getContext(), "person-7", server.url(), login);
        waitFor(() -> login.token != null);
        // Builds the body of a second login for person-7, from another client called Pad-2. It is
        // posted straight to the server, not through the app.
        Map<String, Object> other = new HashMap<>();
        other.put("jiyunUserId", "person-7");
        JsonObject client = new JsonObject();
        client.addProperty("clientType", "android");
        client.addProperty("machine", "Pad-2");
        client.addProperty("sys", "9");
        other.put("clientInfo", client);
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "cloud/services/client/auth/loginByPeople")
                .post(CreateLiveTest.json(other)).build()).execute().close();

        // The app learns of the other login asynchronously. It then reports code 10003, with a
        // message naming the other machine, and clears its token.
        waitFor(() -> login.loggedOut != null);
        assertEquals(10003, login.loggedOutCode);
        assertTrue(login.loggedOut, login.loggedOut.contains("Pad-2"));
        assertEquals("", SPUtils.getInstance().getToken());
    }

    @Test
    public void locationIsReportedWhileLoggedInAndLogoutClearsTheUser() {
        QKUtils.loginByRenbaao(QkApplication.getContext(), "person-7", server.url(), login);
        waitFor(() -> login.token != null);
        QKUtils.upLocation("文三路 90 号", "杭州", 30.27, 120.13);
        // The server stores reported locations by member id, as the Long 7L.
        waitFor(() -> server.locations.containsKey(7L));
        JsonObject sent = server.locations.get(7L);
        assertEquals("文三路 90 号", sent.get("address").getAsString());
        // The coordinates are compared with a 1e-9 tolerance, since they travel as JSON numbers.
        assertEquals(30.27, sent.get("latitude").getAsDouble(), 1e-9);
        assertEquals(120.13, sent.get("longitude").getAsDouble(), 1e-9);

        // loginOut takes effect right away: the token, account data and user info are checked
        // without waiting.
        QKUtils.loginOut();
        assertEquals("", SPUtils.getInstance().getToken());
        assertEquals("", SPUtils.getInstance().getAccountData());
        assertNull(SPUtils.getInstance().getUserInfo());
    }
}
