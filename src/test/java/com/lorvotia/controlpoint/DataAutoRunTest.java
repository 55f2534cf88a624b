/*
 * Opens FrmDataAutoRun from its menu and saves a period whose start and end fall partway through
 * the day. It then reads the one stored DataAutoRun and checks that the start was moved to
 * midnight and the end to 23:59:59 of their own days, and that the day choice was kept unchanged.
 */
package com.lorvotia.controlpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inceptium.core.classtodb.INFactoryRecords;
import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;
import com.lorvotia.HostFixture;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import org.junit.jupiter.api.Test;

/** An automatic round period saved from FrmDataAutoRun: its dates widened to whole days. */
class DataAutoRunTest {

    @Test
    void savedPeriodCoversWholeDays() throws Exception {
        HostFixture fx = new HostFixture();
        ZoneId zone = ZoneId.systemDefault();
        // The start has hours, minutes, seconds and milliseconds, so the widening must clear all
        // of them.
        long start = LocalDateTime.of(2024, 3, 5, 14, 30, 12, 345_000_000).atZone(zone).toInstant().toEpochMilli();
        long end = LocalDateTime.of(2024, 3, 9, 8, 15).atZone(zone).toInstant().toEpochMilli();

        // The form must be open before its save button can be handled.
        fx.host.handle("Programma avvio ronde automatico");
        // Dates are sent as epoch milliseconds in the system zone, the same zone the expected
        // values use.
        assertTrue(fx.host.handle("bt_salva date_Start=" + start + " date_End=" + end + " listChoice=02").startsWith("SQL_UPDATE_SUCCESS"));

        List<INAbstractRecordObject> saved = INFactoryRecords.getNewIstance(fx.session).getRecordsObjects("", "", "", DataAutoRun.class);
        assertEquals(1, saved.size());
        DataAutoRun run = (DataAutoRun) saved.get(0);
        // A start at 14:30:12.345 becomes 00:00:00.000 of the same day.
        assertEquals(LocalDate.of(2024, 3, 5).atStartOfDay(zone).toInstant().toEpochMilli(), run.getDate_Start());
        // An end at 08:15 becomes 23:59:59 of the same day, with zero milliseconds.
        assertEquals(LocalDate.of(2024, 3, 9).atTime(23, 59, 59).atZone(zone).toInstant().toEpochMilli(), run.getDate_End());
        assertEquals("02", run.getListChoice());
    }
}
