/*
 * Creates two contacts with one control point each. It opens the first contact's card in the
 * contacts archive and presses its control-point button, checking that the list shows that
 * contact's point and not the other's. "new" in that list must then create a point already linked
 * to the contact, both in the JSON it returns and in the stored record. A second test shows that
 * an unknown contact id throws and stores no point.
 */
package com.lorvotia.controlpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eterea.data.registry.person.CustomersAndSuppliers;
import com.inceptium.core.classtodb.INFactoryRecords;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.lorvotia.HostFixture;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** A new control point for a contact, made from FrmControlPoint as opened by the contact's card. */
class NewControlPointTest {

    @Test
    void contactsCardOpensItsPointsAndMakesNewOnesForIt() throws Exception {
        HostFixture fx = new HostFixture();
        String acme = contact(fx, "Acme");
        String acmePoint = point(fx, acme);
        // A second contact with its own point lets the test prove that the list is filtered.
        String betaPoint = point(fx, contact(fx, "Beta"));

        fx.host.handle("Archivio Contatti");
        fx.host.handle("card_detail id=" + acme);
        // Opens FrmControlPoint from the contact's card, limited to that contact's points.
        String shown = fx.host.handle("bt_controlPoint");
        // Matching "row <id>:" with the colon keeps one id that is a prefix of another from
        // counting as a match.
        assertTrue(shown.contains("row " + acmePoint + ":"), shown);
        assertFalse(shown.contains("row " + betaPoint + ":"), shown);

        // The answer to "new" is the new point as JSON, with the contact's id and full description
        // already copied in.
        JSONObject made = new JSONObject(fx.host.handle("new"));
        assertEquals(acme, made.getString("id_CustomersAndSuppliers"));
        assertEquals("Acme", made.getString("personFullDesc"));
        // Reads the record back from the database to show that the link was stored, not just
        // returned.
        ControlPoint stored = ControlPoint.getControlPoint(made.getString("id_ControlPoint"), fx.session);
        assertEquals(acme, stored.getId_CustomersAndSuppliers());
        assertEquals("Acme", stored.getPersonFullDesc());
    }

    @Test
    void unknownContactStoresNothing() throws Exception {
        HostFixture fx = new HostFixture();
        INHttpRequestParams param = new INHttpRequestParams().put("id_CustomersAndSuppliers", "nobody");
        // For an id with no contact, the creation throws a NullPointerException.
        assertThrows(NullPointerException.class, () -> new ControlPoint()._createNewControlPointFromCustomer(param, fx.session));
        // Nothing was stored before the exception, so the table is still empty.
        assertEquals(0, INFactoryRecords.getNewIstance(fx.session).getRecordsObjects("", "", "", ControlPoint.class).size());
    }

    private static String contact(HostFixture fx, String name) {
        CustomersAndSuppliers person = new CustomersAndSuppliers();
        person.setCompanyName(name);
        person.setWeb_Session(fx.session);
        person.addToDB();
        // The id is generated by addToDB and read back after the save.
        return person.getId_CustomersAndSuppliers();
    }

    private static String point(HostFixture fx, String contact) {
        ControlPoint cp = new ControlPoint();
        cp.setId_CustomersAndSuppliers(contact);
        cp.setWeb_Session(fx.session);
        cp.addToDB();
        return cp.getId_ControlPoint();
    }
}
