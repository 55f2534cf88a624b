// Stand-in for the host framework, which is not to be had: it only holds what the plug-in sets, as a tree that prints; nothing is rendered.
package com.inceptium.gui.desktop.db;

/** Where a list or card reads and writes its records. */
public class INDataSource {

    private final Class recordClass;
    private String keyField = "";
    private String parentKeyField = "";
    private String parentAlias = "";
    private Class updateClass = null;
    private Class newRecordClass = null;
    private String newRecordMethod = "";
    private String newRecordParameters = "";
    private String selectRecordCommand = "";

    public INDataSource(Class recordClass) {
        this.recordClass = recordClass;
    }

    public INDataSource(Class recordClass, String keyField) {
        this(recordClass);
        this.keyField = keyField;
    }

    /** Rows whose parentKeyField equals the key of the record selected in the component parentAlias. */
    public INDataSource(Class recordClass, String keyField, String parentKeyField, String parentAlias) {
        this(recordClass, keyField);
        this.parentKeyField = parentKeyField;
        this.parentAlias = parentAlias;
    }

    public Class getRecordClass() {
        return recordClass;
    }

    public String getKeyField() {
        return keyField;
    }

    public String getParentKeyField() {
        return parentKeyField;
    }

    public Class getUpdateClass() {
        return updateClass != null ? updateClass : recordClass;
    }

    public void setDataSourceClassNameForUpdate(Class updateClass) {
        this.updateClass = updateClass;
    }

    public void setNewRecordCommand(Class c, String method, String parameters) {
        newRecordClass = c;
        newRecordMethod = method;
        newRecordParameters = parameters;
    }

    public Class getNewRecordClass() {
        return newRecordClass;
    }

    public String getNewRecordMethod() {
        return newRecordMethod;
    }

    public String getNewRecordParameters() {
        return newRecordParameters;
    }

    public void setSelectRecordCommand(String selectRecordCommand) {
        this.selectRecordCommand = selectRecordCommand;
    }

    public String getSelectRecordCommand() {
        return selectRecordCommand;
    }

    @Override
    public String toString() {
        return recordClass.getSimpleName() + (parentKeyField.isEmpty() ? "" : " by " + parentKeyField + " of " + parentAlias)
                + (selectRecordCommand.isEmpty() ? "" : " select " + selectRecordCommand)
                + (newRecordMethod.isEmpty() ? "" : " new " + newRecordClass.getSimpleName() + "." + newRecordMethod + "(" + newRecordParameters + ")");
    }
}
