/*
 * Holds the list of report reasons. Each reason has an id, which is sent with a report, and a
 * name, which the dialog shows. The list is kept in a field called number.
 */
package com.lanmelor.details.been.report;

import java.util.List;

public class ReportMeta {
    private List<ReportType> number;

    public List<ReportType> getNumber() { return number; }
    public void setNumber(List<ReportType> number) { this.number = number; }

    public static class ReportType {
        private int id;
        private String name;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
