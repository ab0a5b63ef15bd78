package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velterio.commonlibrary.appdataservice.bean.SessionBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpCacheTest {

    @Test
    public void keepsTheSessionUntilCleared() {
        SpCache.CacheAccessor cache = SpCache.CacheAccessor;
        assertNull(cache.getSession());

        cache.saveSession(new SessionBean(42L, false, "token-1", "13800000000", "", "nick", "", 0, 0, false,
                "refresh-1", 3600L));

        SessionBean read = cache.getSession();
        assertEquals(42L, read.getUserId());
        assertEquals("token-1", read.getToken());

        cache.clearSession();
        assertNull(cache.getSession());
    }
}
