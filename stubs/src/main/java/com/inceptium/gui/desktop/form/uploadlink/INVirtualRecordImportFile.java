// Stand-in for the host framework, which is not to be had: only what this plug-in calls, doing the work over plain JDBC.
package com.inceptium.gui.desktop.form.uploadlink;

import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.db.model.virtualrecord.INVirtualRecordBasicImplementation;

/** Remembers the code and time of the last import from a file. */
public class INVirtualRecordImportFile extends INVirtualRecordBasicImplementation {

    @INAnnClass(save = "1", json_Include = "1")
    private String id_INVirtualRecordImportFile = "01";
    @INAnnClass(save = "1", json_Include = "1")
    private String lastImportCode = "";
    @INAnnClass(save = "1", type = 3, json_Include = "1")
    private long lastImportTime = 0;

    public String getLastImportCode() {
        return lastImportCode;
    }

    public void setLastImportCode(String lastImportCode) {
        this.lastImportCode = lastImportCode;
    }

    public void setLastImportTime(long lastImportTime) {
        this.lastImportTime = lastImportTime;
    }
}
