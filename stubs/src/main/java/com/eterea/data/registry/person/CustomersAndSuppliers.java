// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.eterea.data.registry.person;

import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.db.model.INBaseRecord;

/** The host's contact (customer or supplier). */
public class CustomersAndSuppliers extends INBaseRecord {

    @INAnnClass(save = "1", json_Include = "1")
    private String id_CustomersAndSuppliers = "";
    @INAnnClass(save = "1", json_Include = "1")
    private String companyName = "";
    @INAnnClass(save = "1", json_Include = "1")
    private String residenceStreet = "";
    @INAnnClass(save = "1", json_Include = "1")
    private String residenceCity = "";
    @INAnnClass(save = "1", json_Include = "1")
    private String residenceProvince = "";
    @INAnnClass(save = "1", json_Include = "1")
    private String emailAddress = "";

    public String getId_CustomersAndSuppliers() {
        return id_CustomersAndSuppliers;
    }

    public String getPersonFullDescription() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getResidenceStreet() {
        return residenceStreet;
    }

    public void setResidenceStreet(String residenceStreet) {
        this.residenceStreet = residenceStreet;
    }

    public String getResidenceCity() {
        return residenceCity;
    }

    public String getResidenceProvince() {
        return residenceProvince;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
