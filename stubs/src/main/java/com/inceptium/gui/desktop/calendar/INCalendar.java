// Stand-in for the host framework, which is not to be had: it only holds what the plug-in sets, as a tree that prints; nothing is rendered.
package com.inceptium.gui.desktop.calendar;

import com.inceptium.gui.action.event.INActionEvt;
import com.inceptium.gui.desktop.base.INComponentGroup;
import com.inceptium.gui.desktop.base.StandInComponent;
import com.inceptium.gui.desktop.db.INDataSource;

/** A calendar of records; a double click fires its event. */
public class INCalendar extends StandInComponent {

    public INCalendar(String alias, INDataSource dataSource, INComponentGroup detail) {
        this.aliasName = alias;
        this.dataSource = dataSource;
    }

    public void setDescriptionDateField(String field) {
        this.field = field;
    }

    public void setStartKeyDateField(String field) {
    }

    public void setEndKeyDateField(String field) {
    }

    public void setDoubleClickOnRecordEvt(INActionEvt event) {
        setActionEvent(event);
    }

    public void setDoubleClickOnCellEvt(INActionEvt event) {
        setActionEvent(event);
    }
}
