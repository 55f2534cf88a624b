/*
 * Gathers every form the dock opens, plus four panels that no menu item opens, and initialises
 * each with empty request parameters and the session. It then walks each form's component tree and
 * checks that every bound field name exists on the record class of the nearest data source. Misses
 * are collected rather than failing at the first one, so a single run lists them all, each as
 * form, field and class.
 */
package com.lorvotia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;
import com.inceptium.core.classtodb.mysql.INQueryView;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.gui.action.event.INActionEvt_ShowComponent;
import com.inceptium.gui.desktop.base.StandInComponent;
import com.inceptium.gui.desktop.db.INDataSource;
import com.inceptium.gui.desktop.panel.INPanel;
import com.lorvotia.controlpoint.form.FrmDetailControlPoint;
import com.lorvotia.controlpoint.task.form.ControPointListTaskCardDetail;
import com.lorvotia.controlpoint.task.form.FrmControlPointListTask;
import com.lorvotia.person.form.CardPanelSecurityControlPerson;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Every list column and entry box of the forms names a field of its data source's record class. */
class FormFieldsTest {

    @Test
    void everyBoundFieldExistsInItsRecordClass() throws Exception {
        HostFixture fx = new HostFixture();
        List<INPanel> forms = new ArrayList<>();
        collectForms(fx.host.getDock(), forms);
        // These panels are opened from other forms, not from the dock, so they are created by
        // class here.
        for (Class<?> card : List.of(FrmDetailControlPoint.class, ControPointListTaskCardDetail.class, CardPanelSecurityControlPerson.class, FrmControlPointListTask.class)) {
            forms.add((INPanel) card.getDeclaredConstructor().newInstance());
        }
        List<String> missing = new ArrayList<>();
        for (INPanel form : forms) {
            // Components and their data sources exist only after initComponent, so it must run
            // before checkFields.
            form.initComponent(new INHttpRequestParams(), fx.session);
            checkFields(form.getClass().getSimpleName(), form, null, missing);
        }
        assertEquals(List.of(), missing);
    }

    private static void collectForms(StandInComponent menu, List<INPanel> forms) throws Exception {
        // Only show-component actions target a panel class; other actions, such as exports, are
        // skipped because the cast would fail on them.
        if (menu.getActionEvent() instanceof INActionEvt_ShowComponent) {
            forms.add((INPanel) menu.getActionEvent().getTarget().getDeclaredConstructor().newInstance());
        }
        for (StandInComponent child : menu.getChildren()) collectForms(child, forms);
    }

    private static void checkFields(String form, StandInComponent c, INDataSource nearest, List<String> missing) {
        // A component with no data source of its own uses the nearest ancestor's, which the
        // recursion passes down as nearest.
        INDataSource ds = c.getDataSource() != null ? c.getDataSource() : nearest;
        if (!c.getField().isEmpty()) {
            // For a query view, the field is looked up on the data source's update class; for any
            // other record class, on the record class itself.
            Class<?> record = ds == null ? null : INQueryView.class.isAssignableFrom(ds.getRecordClass()) ? ds.getUpdateClass() : ds.getRecordClass();
            // An entry reads like "FrmX: name in class …", or ends "in null" when no data source
            // exists above the component.
            if (record == null || INAbstractRecordObject.field(record, c.getField()) == null) missing.add(form + ": " + c.getField() + " in " + record);
        }
        for (StandInComponent child : c.getChildren()) checkFields(form, child, ds, missing);
    }
}
