// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.gui.action.event;

/** Saves the card's fields into a record of the class. */
public class INActionEvt_UpdateDB extends INActionEvt {

    public INActionEvt_UpdateDB(Class record) {
        super(record);
    }

    public INActionEvt_UpdateDB(Class record, boolean confirm, String question) {
        super(record);
    }
}
