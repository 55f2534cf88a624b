/*
 * Type record for the program kind used by a control point, holding an id, a definition, a
 * description and an IP source string. The import action finds a type by its exact definition.
 * When none matches, it creates one whose definition and description both take the sheet cell
 * text. The new type is tagged with the import code and time, and the cancel action later deletes
 * by that code. Only the definition and description are copied onto the control point.
 */
package com.lorvotia.controlpoint;

import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.db.model.INBaseRecord;

import java.util.List;

public class TypeUsedProgram extends INBaseRecord {
    
    @INAnnClass(type=2,save="1",json_Include="1")
    private String id_TypeUsedProgram="";
    @INAnnClass(type=2,save="1",json_Include="1",size=254)
    private String typeUsedProgramDefinition="";
    @INAnnClass(type=2,save="1",json_Include="1",size=500)
    private String typeUsedProgramDescription="";
    /**
     * The import never sets the IP source, so types it creates keep the empty default here.
     */
    @INAnnClass(type=2,save="1",json_Include="1",size=500)
    private String typeUsedProgramIpSource="";


     /**
      * Returns null, not an empty list, as the other type records do.
      */
     @Override
    public List<Class> _getClassDependentTable() {
        return null;
    }

    /**
     * @return the id_TypeUsedProgram
     */
    public String getId_TypeUsedProgram() {
        return id_TypeUsedProgram;
    }

    /**
     * @param id_TypeUsedProgram the id_TypeUsedProgram to set
     */
    public void setId_TypeUsedProgram(String id_TypeUsedProgram) {
        this.id_TypeUsedProgram = id_TypeUsedProgram;
    }

    /**
     * @return the typeUsedProgramDefinition
     */
    public String getTypeUsedProgramDefinition() {
        return typeUsedProgramDefinition;
    }

    /**
     * @param typeUsedProgramDefinition the typeUsedProgramDefinition to set
     */
    public void setTypeUsedProgramDefinition(String typeUsedProgramDefinition) {
        this.typeUsedProgramDefinition = typeUsedProgramDefinition;
    }

    /**
     * @return the typeUsedProgramDescription
     */
    public String getTypeUsedProgramDescription() {
        return typeUsedProgramDescription;
    }

    /**
     * @param typeUsedProgramDescription the typeUsedProgramDescription to set
     */
    public void setTypeUsedProgramDescription(String typeUsedProgramDescription) {
        this.typeUsedProgramDescription = typeUsedProgramDescription;
    }

    /**
     * @return the typeUsedProgramIpSource
     */
    public String getTypeUsedProgramIpSource() {
        return typeUsedProgramIpSource;
    }

    /**
     * @param typeUsedProgramIpSource the typeUsedProgramIpSource to set
     */
    public void setTypeUsedProgramIpSource(String typeUsedProgramIpSource) {
        this.typeUsedProgramIpSource = typeUsedProgramIpSource;
    }
}
