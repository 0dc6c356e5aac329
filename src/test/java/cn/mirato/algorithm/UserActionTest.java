/*
 * Checks, under Robolectric so that android.net.Uri works, that each of the eight UserAction
 * content URIs uses the content scheme and the com.elrotro.mtos.provider authority, and has the
 * matching table-name constant as its path.
 */
package cn.mirato.algorithm;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserActionTest {

    @Test
    public void contentUrisNameTheProviderAndTheirTable() {
        Object[][] tables = { { UserAction.RecChapter.CONTENT_URI, UserAction.RECCHAPTER },
                { UserAction.ScheduleChapter.CONTENT_URI, UserAction.SCHEDULECHAPTER },
                { UserAction.RecClass.CONTENT_URI, UserAction.RECCLASS },
                { UserAction.ScheduleClass.CONTENT_URI, UserAction.SCHEDULECLASS },
                { UserAction.RecWrong.CONTENT_URI, UserAction.RECWRONG },
                { UserAction.ChapterGetCoin.CONTENT_URI, UserAction.CHAPTERGETCOIN },
                { UserAction.BabyInfo.CONTENT_URI, UserAction.BOBYINFO },
                { UserAction.AnalyzeData.CONTENT_URI, UserAction.ANALYZEDATA } };
        for (Object[] table : tables) {
            Uri uri = (Uri) table[0];
            assertEquals("content", uri.getScheme());
            assertEquals("com.elrotro.mtos.provider", uri.getAuthority());
            // List.of(table[1]) requires exactly one path segment, so a URI with an extra segment
            // or a row id would fail.
            assertEquals(List.of(table[1]), uri.getPathSegments());
        }
    }
}
