/*
 * Drives the core module under Robolectric, with the launcher activity started before every test
 * on a freshly built preference store. The host tests type into the host setup screen, press its
 * button, and read the result back from the screen's label and from ApiRequests.getDomain. The
 * database tests work on the blacklist and accost DAOs directly, checking that each write shows up
 * in later lookups and that removals and deletes clear it.
 */
package com.rensavio.obdario.commonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.view.activity.AppStartPager;
import com.rensavio.android.data.db.cache.AccostDao;
import com.rensavio.android.data.db.cache.BlackUserDao;
import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.data.db.table.entity.BlackUserEntity;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.ui.HostInitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The core module's jobs: the host setting that the API layer uses, and the local database. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    @Before
    public void startTheAppThroughItsLauncher() throws Exception {
        // Robolectric makes a new Application for each test; the store keeps the context it was built
        // with, so it is built again here as on a real start
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        // The singleton field is reached by reflection, so access checks are turned off before it
        // is written.
        instance.setAccessible(true);
        // A null target sets the static field, so the next use of PreferenceStore has to build a
        // new instance.
        instance.set(null, null);
        // setup() takes the launcher through create, start and resume, as a real launch would.
        Robolectric.buildActivity(AppStartPager.class).setup();
    }

    @Test
    public void hostSetInHostInitActivityIsTheApiDomain() {
        HostInitActivity screen = Robolectric.buildActivity(HostInitActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editext)).setText(" 127.0.0.1:8123 ");
        screen.findViewById(R.id.button).performClick();

        // The text was typed with a space on each side, and both the label and the domain hold it
        // without them, so the input is trimmed before it is saved.
        assertEquals("127.0.0.1:8123", ((TextView) screen.findViewById(R.id.textHost)).getText().toString());
        assertEquals("127.0.0.1:8123", ApiRequests.getDomain());
    }

    @Test
    public void blankHostLeavesTheSavedOne() {
        HostInitActivity screen = Robolectric.buildActivity(HostInitActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editext)).setText("localhost:8124");
        screen.findViewById(R.id.button).performClick();
        ((EditText) screen.findViewById(R.id.editext)).setText("   ");
        screen.findViewById(R.id.button).performClick();

        // The domain is still the first host after the second click, so a blank entry does not
        // overwrite what was saved.
        assertEquals("localhost:8124", ApiRequests.getDomain());
    }

    @Test
    public void blacklistedUserIsStoredAndRemoved() {
        BlackUserDao dao = new BlackUserDao("1001");
        BlackUserEntity entity = new BlackUserEntity();
        entity.setUserid("2002");
        entity.setDatetime("2026-12-13 05:00:00");

        assertTrue(dao.addBlackUser(entity));
        assertTrue(dao.isBlackUser("2002"));
        // The lookup by user id returns the stored row, not just a yes from isBlackUser.
        assertEquals("2002", dao.findOneByUserId("2002").getUserid());
        // An id that was never added reads as not blacklisted.
        assertFalse(dao.isBlackUser("3003"));

        assertTrue(dao.removeBlackUser("2002"));
        assertFalse(dao.isBlackUser("2002"));
    }

    @Test
    public void accostIsRecordedForItsPostUpdatedAndDeleted() {
        // as DynamicPresenter records an accost on a post, and deletes it through deleteAccost
        AccostDao dao = new AccostDao("1001");
        assertTrue(dao.recordCall(1000L, "b1", "2002"));
        // A second call on the same post ("b1") at a later time updates that post's record instead
        // of adding a new one.
        assertTrue(dao.recordCall(2000L, "b1", "2002"));

        AccostEntity stored = dao.findByBlogId("b1");
        // call_time follows the latest call (2000) while call_time_first keeps the first one
        // (1000).
        assertEquals(2000L, stored.getCall_time());
        assertEquals(1000L, stored.getCall_time_first());
        // One post gives one entry, even after two calls.
        assertEquals(1, dao.getDynamicList().size());

        dao.delete(stored);
        // After delete, the lookup by post id returns null.
        assertNull(dao.findByBlogId("b1"));
    }
}
