/*
 * Exercises the stored login session and paged loading against the shared test server. Token
 * refresh and asset lookup go through User, and User.loadUser re-reads the stored copy after each
 * change. Result collects a callback's value or error for the test to wait on. LoanSummaryList's
 * loads are counted through onStart, and each step waits on that count.
 */
package com.raldaria.program.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.program.AppTest;
import com.raldaria.program.model.api.apimodel.LoanSummary;
import com.raldaria.program.model.api.apimodel.LoanSummaryList;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.apimodel.UserAsset;
import com.raldaria.program.model.api.core.PagedList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SessionRulesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aRefreshedTokenStillSignsRequests() {
        User user = logIn("13800040001", "password1");
        String firstToken = user.getTokenString();

        Result<User> refreshed = new Result<>();
        user.refreshToken(app, 3600, refreshed);
        assertNull(refreshed.await().error);
        // The refresh replaces the stored user's token. The asset request is made from the
        // reloaded user, so it is signed with the new token.
        assertNotEquals(firstToken, User.loadUser().getTokenString());

        Result<UserAsset> asset = new Result<>();
        User.loadUser().getAsset(app, asset);
        assertNull(asset.await().error);
        assertNotNull(asset.value);
    }

    @Test
    public void aWrongPasswordIsRefusedWithItsCode() {
        server.registerUser("13800040002", "password1");
        // A wrong password yields the server's error code and leaves no user stored.
        assertEquals("identity.error.password_illegal", passwordLogin("13800040002", "password2").error.getCode());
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
        // The first load is a short page: the list is not empty, yet nothing more can be loaded.
        assertNotEquals(0, size);
        assertFalse(loans.getCanLoadMore());

        // Loading anew replaces the list instead of appending to it, so the size is unchanged, and
        // the pagination then stands at offset 100.
        loans.loadNew(app);
        idleUntil(() -> loads[0] == 2);
        assertEquals(size, loans.getList().size());
        assertEquals(Integer.valueOf(100), loans.getCurrentPagination().getOffset());

        // loadMore still starts a load, so onStart runs, but it adds no items.
        loans.loadMore(app);
        idleUntil(() -> loads[0] == 3);
        assertEquals(size, loans.getList().size());
    }
}
