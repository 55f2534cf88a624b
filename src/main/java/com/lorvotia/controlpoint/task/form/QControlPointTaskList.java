/*
 * Supplies the SQL behind a list of control-point tasks. Each ControlPointListTask row is
 * left-joined to its ControlPoint, so the list shows the point's person, address, login and
 * program fields. getPersonalSQLQuery gives the bare select. getInstantSQLQueryNoGroupControll
 * wraps the same select in a schema object whose script appends a rewritten search filter and the
 * caller's ordering.
 */
package com.lorvotia.controlpoint.task.form;

import com.inceptium.core.classtodb.mysql.INQueryView;
import com.inceptium.core.classtodb.mysql.INQueryViewIstantSchema;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.util.INConsole;

public class QControlPointTaskList extends INQueryView {

    @Override
    public String getPersonalSQLQuery() {
        // The task key is aliased as id_QControlPointTaskList so every row carries an id under
        // this view's name. The left join keeps tasks whose control point row is missing, with
        // null cp columns.
        String queryString = "select cplt.id_ControlPointListTask as id_QControlPointTaskList,\n"
                + " cplt.*,\n"
                + "cp.id_CustomersAndSuppliers ,\n"
                + "cp.personFullDesc,\n"
                + "cp.sicepCode ,\n"
                + "cp.ip,\n"
                + "cp.userID ,\n"
                + "cp.password ,\n"
                + "cp.camNumber ,\n"
                + "cp.typePossessionDefinition ,\n"
                + "cp.typePossessionDescription ,\n"
                + "cp.typeUsedProgramDefinition ,\n"
                + "cp.typeUsedProgramDescription ,\n"
                + "cp.listChoice \n"
                + "from ControlPointListTask cplt\n"
                + "left join ControlPoint cp  on\n"
                + "cplt.id_ControlPoint = cp.id_ControlPoint ";

        return queryString;
    }

    @Override
    public INQueryViewIstantSchema getInstantSQLQueryNoGroupControll(final INWebSession session, final String remoteWhereClausule, final String order) {
        INQueryViewIstantSchema ret = new INQueryViewIstantSchema() {
            @Override
            public String getSQLScript() {

                // Keeps the search terms before the camNumber one, puts the personFullDesc test
                // and what follows it in parentheses, and requires a non-deleted point. For
                // example, where a>0 OR personFullDesc LIKE '%x%' OR camNumber LIKE '%x%' becomes
                // where a>0  and ( personFullDesc  LIKE '%x%'  ) and cp.record_deleted = false.
                String finta_where_clausule = "";
                try {
                    finta_where_clausule = remoteWhereClausule.substring(0, remoteWhereClausule.indexOf("OR camNumber LIKE"));
                    finta_where_clausule = finta_where_clausule.replaceFirst("OR personFullDesc", " and ( personFullDesc ") + " ) and cp.record_deleted = false";
                    INConsole.println(".getSQLScript() " + finta_where_clausule);
                } catch (Exception ee) {
                    // A clause with no camNumber term makes indexOf return -1, so substring
                    // throws. In that case the whole clause is kept and only the deleted-point
                    // filter is added.
                    finta_where_clausule = remoteWhereClausule + " and cp.record_deleted = false";
                    INConsole.println(".getSQLScript() " + finta_where_clausule);
                }
                // The clause is appended straight after the join, so it must bring its own WHERE
                // keyword; the ordering text follows after one space.
                String queryString = "select cplt.id_ControlPointListTask as id_QControlPointTaskList,\n"
                        + " cplt.*,\n"
                        + "cp.id_CustomersAndSuppliers ,\n"
                        + "cp.personFullDesc,\n"
                        + "cp.sicepCode ,\n"
                        + "cp.ip,\n"
                        + "cp.userID ,\n"
                        + "cp.password ,\n"
                        + "cp.camNumber ,\n"
                        + "cp.typePossessionDefinition ,\n"
                        + "cp.typePossessionDescription ,\n"
                        + "cp.typeUsedProgramDefinition ,\n"
                        + "cp.typeUsedProgramDescription ,\n"
                        + "cp.listChoice \n"
                        + "from ControlPointListTask cplt\n"
                        + "left join ControlPoint cp  on\n"
                        + "cplt.id_ControlPoint = cp.id_ControlPoint \n"
                        + finta_where_clausule + " " + order;

                return queryString;
            }
        };

        return ret;
    }

    @Override
    public boolean _isGroupDependent() {
        return true;
    }

}
