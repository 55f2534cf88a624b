// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.gui.action.event;

import com.inceptium.gui.desktop.dataentry.INDataEntryBox;
import com.inceptium.gui.desktop.dataentry.INDataEntryBoxType;

/** Lets the user pick a record of the class and copies its fields into boxes. */
public class INActionEvt_DataChoice extends INActionEvt {

    public INActionEvt_DataChoice(Class record, String title) {
        super(record);
    }

    public void addNewAliasToPut(INDataEntryBox box, String field, INDataEntryBoxType type) {
        detail += (detail.isEmpty() ? "" : ",") + field;
    }
}
