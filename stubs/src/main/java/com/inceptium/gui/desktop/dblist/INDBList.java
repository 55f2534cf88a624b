// Stand-in for the host framework, which is not to be had: it only holds what the plug-in sets, as a tree that prints; nothing is rendered.
package com.inceptium.gui.desktop.dblist;

import com.inceptium.gui.desktop.base.INComponentGroup;
import com.inceptium.gui.desktop.base.StandInComponent;
import com.inceptium.gui.desktop.db.INDataSource;

/** A list of records; each column is a child holding its title and field. */
public class INDBList extends StandInComponent {

    private boolean deleteRecord = true;

    public INDBList() {
    }

    public INDBList(String alias, INDataSource dataSource, INComponentGroup cardDetail) {
        this.aliasName = alias;
        this.dataSource = dataSource;
    }

    public void AddDBListColumn(String title, String field, INDBListColumnType type) {
        children.add(new StandInComponent(title, field) {
            @Override
            protected String kind() {
                return "Column";
            }
        });
    }

    public void setHeight(int height) {
    }

    public void setAddRecord(boolean add) {
    }

    public void setDeleteRecord(boolean delete) {
        deleteRecord = delete;
    }

    public boolean isDeleteRecord() {
        return deleteRecord;
    }
}
