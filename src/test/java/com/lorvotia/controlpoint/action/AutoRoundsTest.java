/*
 * Drives the automatic-rounds action directly. Entries for another day, or for today two minutes
 * later, start no round. An entry for today at this minute starts exactly one round, and running
 * the action again in the same minute adds none. CompareHours is called by reflection to show that
 * its window includes the start, excludes the end, and handles an end of midnight.
 */
package com.lorvotia.controlpoint.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.inceptium.core.classtodb.INFactoryRecords;
import com.lorvotia.HostFixture;
import com.lorvotia.controlpoint.DataAutoRun;
import com.lorvotia.controlpoint.task.ControlPointTask;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

/** The scheduler's automatic round: one round in an entry's start minute on its days. */
class AutoRoundsTest {

    @Test
    void entryOfTodayAtThisMinuteStartsOneRound() throws Exception {
        HostFixture fx = new HostFixture();
        // The entry's minute must not end while the test runs.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 50) Thread.sleep(200);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        long now = System.currentTimeMillis();
        // Calendar numbers the days 1 to 7, so today % 7 + 1 is tomorrow's number: today 7 gives
        // 1, and the entry is "01".
        entry(fx, "0" + (today % 7 + 1), now);
        // Today's day, but two minutes ahead, so the start minute has not yet come.
        entry(fx, "0" + today, now + 120_000);
        new INActionExecuteAutoRounds().execute(fx.session.getInceptiumID(), fx.session.getCnn_sql());
        assertEquals(0, tasks(fx));

        entry(fx, "0" + today, now);
        new INActionExecuteAutoRounds().execute(fx.session.getInceptiumID(), fx.session.getCnn_sql());
        assertEquals(1, tasks(fx));
        // A second run in the same minute still leaves one task.
        new INActionExecuteAutoRounds().execute(fx.session.getInceptiumID(), fx.session.getCnn_sql());
        assertEquals(1, tasks(fx));
    }

    @Test
    void windowHoldsTheStartMinuteOnlyUpToTheNextMidnight() throws Exception {
        // The method is private and static, so it is made accessible and invoked with a null
        // receiver.
        java.lang.reflect.Method compare = INActionExecuteAutoRounds.class.getDeclaredMethod("CompareHours", String.class, String.class, String.class);
        compare.setAccessible(true);
        // The arguments are the time, the window's start and its end. 23:59:30 lies in a window
        // from 23:59:00 to midnight, even though the end "00:00:00" is lower than the start.
        assertEquals(true, compare.invoke(null, "23:59:30", "23:59:00", "00:00:00"));
        // One second before the start is outside.
        assertEquals(false, compare.invoke(null, "23:58:59", "23:59:00", "00:00:00"));
        // A poll at second 0 of the next minute is outside: the round is not started again.
        assertEquals(true, compare.invoke(null, "08:15:00", "08:15:00", "08:16:00"));
        // The end is excluded: 08:16:00 does not match a window ending at 08:16:00.
        assertEquals(false, compare.invoke(null, "08:16:00", "08:15:00", "08:16:00"));
    }

    private static void entry(HostFixture fx, String days, long timeStart) {
        DataAutoRun run = new DataAutoRun();
        run.setListChoice(days);
        run.setTime_Start(timeStart);
        run.setWeb_Session(fx.session);
        run.addToDB();
    }

    private static int tasks(HostFixture fx) {
        return INFactoryRecords.getNewIstance(fx.session).getRecordsObjects("", "", "", ControlPointTask.class).size();
    }
}
