// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.eterea.data.registry.person;

import com.inceptium.core.classtodb.INFactoryRecords;
import com.inceptium.core.websession.INWebSession;

public class PersonUtility {

    private final INWebSession session;

    private PersonUtility(INWebSession session) {
        this.session = session;
    }

    public static PersonUtility getNewInstance(INWebSession session) {
        return new PersonUtility(session);
    }

    /** The contact with the id, or null. */
    public CustomersAndSuppliers getPersonFromID(String id_CustomersAndSuppliers) {
        return (CustomersAndSuppliers) INFactoryRecords.getNewIstance(session).getSingleRecordObject(session.getCnn_sql(), CustomersAndSuppliers.class,
                "id_CustomersAndSuppliers", id_CustomersAndSuppliers);
    }
}
