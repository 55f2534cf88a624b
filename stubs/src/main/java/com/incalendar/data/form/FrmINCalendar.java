// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.incalendar.data.form;

import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.desktop.form.INForm;

/** One of the host's own forms, shown here by its title alone. */
public class FrmINCalendar extends INForm {

    @Override
    public void initComponent(INHttpRequestParams param, INWebSession session) {
        setTitle("Calendario");
    }
}
