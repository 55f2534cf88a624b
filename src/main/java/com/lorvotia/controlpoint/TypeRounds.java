package com.lorvotia.controlpoint;

import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.db.model.INBaseRecord;

import java.util.List;

/**
 * Round type record with an id, a description and a distinctive color. Unlike the other type
 * tables, it has no definition field and no size limit.
 */
public class TypeRounds extends INBaseRecord {
    @INAnnClass(type=2,save="1",json_Include="1")
    private String id_TypeRounds="";
    @INAnnClass(type=2,save="1",json_Include="1")
    private String typeRoundsDescritpion="";
    @INAnnClass(type=2,save="1",json_Include="1")
    private String distinctiveColor="";


     /**
      * Null here declares no dependent tables.
      */
     @Override
    public List<Class> _getClassDependentTable() {
        return null;
    }

    /**
     * @return the id_TypeRounds
     */
    public String getId_TypeRounds() {
        return id_TypeRounds;
    }

    /**
     * @param id_TypeRounds the id_TypeRounds to set
     */
    public void setId_TypeRounds(String id_TypeRounds) {
        this.id_TypeRounds = id_TypeRounds;
    }

    /**
     * @return the typeRoundsDescritpion
     */
    public String getTypeRoundsDescritpion() {
        return typeRoundsDescritpion;
    }

    /**
     * @param typeRoundsDescritpion the typeRoundsDescritpion to set
     */
    public void setTypeRoundsDescritpion(String typeRoundsDescritpion) {
        this.typeRoundsDescritpion = typeRoundsDescritpion;
    }

    /**
     * @return the distinctiveColor
     */
    public String getDistinctiveColor() {
        return distinctiveColor;
    }

    /**
     * @param distinctiveColor the distinctiveColor to set
     */
    public void setDistinctiveColor(String distinctiveColor) {
        this.distinctiveColor = distinctiveColor;
    }
}
