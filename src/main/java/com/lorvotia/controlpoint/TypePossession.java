/*
 * Type record for possession kinds, holding an id, a definition and a description, with sizes 254
 * and 500 in their INAnnClass settings. ActionImportFileControlPoint looks a type up by its exact
 * definition. When none matches, it creates one with both texts set to the sheet cell and tags it
 * with the import code. ActionCancelImportFileControlPoint deletes rows by that code.
 */
package com.lorvotia.controlpoint;

import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.db.model.INBaseRecord;

import java.util.List;

public class TypePossession extends INBaseRecord {
    @INAnnClass(type=2,save="1",json_Include="1")
    private String id_TypePossession="";
    /**
     * The definition is the key the import matches on, compared exactly as written in the cell.
     */
    @INAnnClass(type=2,save="1",json_Include="1",size=254)
    private String typePossessionDefinition="";
    @INAnnClass(type=2,save="1",json_Include="1",size=500)
    private String typePossessionDescription="";


     /**
      * Returns null rather than an empty list, so code reading this value must allow for null.
      */
     @Override
    public List<Class> _getClassDependentTable() {
        return null;
    }

    /**
     * @return the id_TypePossession
     */
    public String getId_TypePossession() {
        return id_TypePossession;
    }

    /**
     * @param id_TypePossession the id_TypePossession to set
     */
    public void setId_TypePossession(String id_TypePossession) {
        this.id_TypePossession = id_TypePossession;
    }

    /**
     * @return the typePossessionDefinition
     */
    public String getTypePossessionDefinition() {
        return typePossessionDefinition;
    }

    /**
     * @param typePossessionDefinition the typePossessionDefinition to set
     */
    public void setTypePossessionDefinition(String typePossessionDefinition) {
        this.typePossessionDefinition = typePossessionDefinition;
    }

    /**
     * @return the typePossessionDescription
     */
    public String getTypePossessionDescription() {
        return typePossessionDescription;
    }

    /**
     * @param typePossessionDescription the typePossessionDescription to set
     */
    public void setTypePossessionDescription(String typePossessionDescription) {
        this.typePossessionDescription = typePossessionDescription;
    }
}
