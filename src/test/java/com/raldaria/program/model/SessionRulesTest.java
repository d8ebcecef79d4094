package com.raldaria.program.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.AppTest;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.LoanSummary;
import com.raldaria.program.model.api.apimodel.LoanSummaryList;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.apimodel.UserAsset;
import com.raldaria.program.model.api.core.PagedList;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SessionRulesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Collects what a request hands back. */
    static class Result<T> extends ApiListener<T> {
        T value;
        ApiErrorResponse error;
        boolean done;

        @Override
        public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, T value) {
            this.value = value;
            done = true;
        }

        @Override
        public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
            this.error = error;
            done = true;
        }

        Result<T> await() {
            idleUntil(() -> done);
            return this;
        }
    }

    @Test
    public void aRefreshedTokenStillSignsRequests() {
        User user = logIn("13800040001", "password1");
        String firstToken = user.getTokenString();

        Result<User> refreshed = new Result<>();
        user.refreshToken(app, 3600, refreshed);
        assertNull(refreshed.await().error);
        assertNotEquals(firstToken, User.loadUser().getTokenString());

        Result<UserAsset> asset = new Result<>();
        User.loadUser().getAsset(app, asset);
        assertNull(asset.await().error);
        assertNotNull(asset.value);
    }

    @Test
    public void aWrongPasswordIsRefusedWithItsCode() {
        server.registerUser("13800040002", "password1");
        Result<User> login = new Result<>();
        new User().checkIdentityWithPassword(app, "MOBILE", "13800040002", "password2", login);
        assertEquals("identity.error.password_illegal", login.await().error.getCode());
        assertNull(User.loadUser());
    }

    @Test
    public void aPagedListStartsAgainAndEndsOnAShortPage() {
        int[] loads = {0};
        LoanSummaryList loans = new LoanSummaryList(new ApiCallback<PagedList<LoanSummary>>() {
            @Override
            public void onStart(int page) {
                loads[0]++;
            }
        });
        loans.loadNew(app);
        idleUntil(() -> loads[0] == 1);
        int size = loans.getList().size();
        assertNotEquals(0, size);
        assertFalse(loans.getCanLoadMore());

        loans.loadNew(app);
        idleUntil(() -> loads[0] == 2);
        assertEquals(size, loans.getList().size());
        assertEquals(Integer.valueOf(100), loans.getCurrentPagination().getOffset());

        loans.loadMore(app);
        idleUntil(() -> loads[0] == 3);
        assertEquals(size, loans.getList().size());
    }
}
