// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.eterea.forms;

import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.desktop.dblist.INDBList;
import com.inceptium.gui.desktop.form.INForm;

/** The host's form made of one list. */
public class DataFormSingleList extends INForm {

    private final INDBList dblist = new INDBList();

    public INDBList getDblist() {
        return dblist;
    }

    @Override
    public void initComponent(INHttpRequestParams param, INWebSession session) {
        AddComponents(dblist);
    }
}
