/*
 * Sends one user-brief request at a time through the app's callback type and blocks until it
 * reports one of its two outcomes. The first test checks that without a saved token the server's
 * refusal goes to onError with a login toast, and that after logging in the same call succeeds.
 * The second test stops the server and checks that the failure carries an exception.
 */
package com.selbetor.swmbudoctor;

import com.lzy.okgo.model.Response;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.UserManagers;
import com.selbetor.swmbudoctor.model.UserBrief;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.selbetor.swmbudoctor.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The HTTP layer's rules: the saved token goes with each call, and a refusal or a failure reaches onError. */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    /**
     * Slot 0 holds a success response and slot 1 an error response; a non-null slot tells
     * getUserBrief that the call has finished.
     */
    private final Response<?>[] result = new Response<?>[2];

    private void getUserBrief() {
        UserManagers.getUserBrief("test", new MyCallBack<MyResponse<UserBrief>>(MyApplication.getContext()) {
            @Override
            public void onSuccess(Response<MyResponse<UserBrief>> response) {
                result[0] = response;
            }

            @Override
            public void onError(Response<MyResponse<UserBrief>> response) {
                // The base callback's handling runs before the response is recorded, so the toast
                // it shows can be read by the tests.
                super.onError(response);
                result[1] = response;
            }
        });
        waitFor(() -> result[0] != null || result[1] != null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSavedTokenDecidesWhetherTheServerAnswers() {
        TestEnv.useServer();
        getUserBrief();
        assertNull(result[0]);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        TestEnv.login();
        // The first call filled the error slot. If it were not cleared, waitFor would return at
        // once and result[0] would still be null.
        result[1] = null;
        getUserBrief();
        assertEquals("王敏", ((MyResponse<UserBrief>) result[0].body()).content.chineseName);
    }

    @Test
    public void anUnreachableServerEndsInOnErrorAfterTheRetries() {
        TestEnv.login();
        // The token is valid, so the only cause of failure left is the missing server.
        TestEnv.server().stop();
        getUserBrief();
        assertNull(result[0]);
        assertNotNull(result[1].getException());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
