// Stand-in for the host framework, which is not to be had: only what this plug-in calls, doing the work over plain JDBC.
package com.inceptium.db.model.urllink;

import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.core.classtodb.INFactoryRecords;
import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.db.model.INBaseRecord;

import java.util.List;

/** A file link attached to a record of another table. */
public class INTableUrlLink extends INBaseRecord {

    @INAnnClass(save = "1", json_Include = "1")
    private String id_INTableUrlLink = "";
    @INAnnClass(save = "1", json_Include = "1")
    private String id_record_Ref = "";
    @INAnnClass(save = "1", json_Include = "1")
    private String class_TableRef = "";
    @INAnnClass(save = "1", json_Include = "1")
    private String fileName = "";
    @INAnnClass(save = "1", json_Include = "1")
    private String urlLink = "";
    @INAnnClass(save = "1", json_Include = "1")
    private String urlLinkDomain = "";

    public static List<INAbstractRecordObject> _getTableLink(Class c, String id_record_Ref, INWebSession session) {
        return INFactoryRecords.getNewIstance(session).query(INTableUrlLink.class, "where class_TableRef=? and id_record_Ref=?", "order by created", "",
                c.getCanonicalName(), id_record_Ref);
    }

    public void setId_record_Ref(String id_record_Ref) {
        this.id_record_Ref = id_record_Ref;
    }

    public void setClass_TableRef(String class_TableRef) {
        this.class_TableRef = class_TableRef;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }

    public String getUrlLinkDomain() {
        return urlLinkDomain;
    }

    public void setUrlLinkDomain(String urlLinkDomain) {
        this.urlLinkDomain = urlLinkDomain;
    }
}
