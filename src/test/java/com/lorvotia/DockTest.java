/*
 * Checks the web dock that LorvoTia builds for a session: its five top menus in order, the form or
 * action each item opens, and the notification count on both calendar menus. It also checks that
 * the mobile dock is empty. The second test builds the dock once with no session, getting an empty
 * dock, then again with a session on the same instance, showing that the empty result is not kept.
 */
package com.lorvotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inceptium.bridge.INBridge;
import com.inceptium.gui.desktop.base.StandInComponent;
import com.inceptium.gui.menu.INDock;
import com.inceptium.gui.menu.INMenu;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The web dock's menus, their targets and the notification count; the empty mobile dock. */
class DockTest {

    /**
     * Looks an item up by its menu text and returns the simple name of the class its action opens.
     * A missing name throws and fails the test.
     */
    static String target(INDock dock, String name) {
        return dock.find(name).getActionEvent().getTarget().getSimpleName();
    }

    @Test
    void webDockMenusOpenTheirFormsAndShowTheNotificationCount() throws Exception {
        // The dock reads this static counter while it is being built, so it is set before
        // getWebIncDock; both Calendario and Notifiche then show 3.
        INBridge.containerINServerRequest.notifications = 3;
        HostFixture fx = new HostFixture();
        INDock dock = new LorvoTia().getWebIncDock(fx.session);
        List<String> top = new ArrayList<>();
        for (StandInComponent menu : dock.getChildren()) top.add(((INMenu) menu).getText());
        // The comparison is on a list, so the menus' order counts as well as their names.
        assertEquals(List.of("Anagrafiche", "Punti di controllo", "Ronde", "Calendario", "Impostazioni"), top);
        assertEquals("FrmSecurityControlPerson", target(dock, "Archivio Contatti"));
        assertTrue(dock.find("Anagrafiche").find("Contatti") != null);
        assertEquals("FrmControlPoint", target(dock, "Archivio Punti di Controllo"));
        assertEquals("FrmTypePossession", target(dock, "Proprietà Apparati"));
        assertEquals("FrmTypeUsedProgram", target(dock, "Tipologia Programmi"));
        assertEquals("FrmTypeRounds", target(dock, "Tipologia Ronde"));
        assertEquals("FrmDataAutoRun", target(dock, "Programma avvio ronde automatico"));
        assertEquals("FrmControlPointTask", target(dock, "Effetuate"));
        // The export item is found by its action's target class, not by its text.
        assertTrue(dock.find("Ronde").getChildren().stream()
                .anyMatch(m -> m.getActionEvent().getTarget().getSimpleName().equals("INAction_ExportRoundsInExcel")));
        assertEquals("FrmINCalendar", target(dock, "Notifiche"));
        assertEquals(3, ((INMenu) dock.find("Calendario")).getNumberOfNotification());
        assertEquals(3, ((INMenu) dock.find("Notifiche")).getNumberOfNotification());
        assertEquals("FrmSettingsMailToSent", target(dock, "Impostazioni Mail"));
        assertTrue(new LorvoTia().getMobileIncDock(fx.session).getChildren().isEmpty());
        // Reset so later tests in the same JVM build docks with no notifications; if an assertion
        // fails first, this line is not reached.
        INBridge.containerINServerRequest.notifications = 0;
    }

    @Test
    void aDockWhoseFirstBuildFailedIsBuiltOnTheNextCall() throws Exception {
        HostFixture fx = new HostFixture();
        LorvoTia app = new LorvoTia();
        // With a null session the build yields no menus; the next call on the same instance yields
        // all five.
        assertTrue(app.getWebIncDock(null).getChildren().isEmpty());
        assertEquals(5, app.getWebIncDock(fx.session).getChildren().size());
    }
}
