// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.core.exportdata.xlsx;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class INExcelImport {

    public Workbook importFile(InputStream in) throws IOException {
        try (in) {
            return WorkbookFactory.create(in);
        }
    }
}
