package com.tt.j2me.helper.framework;

import javax.microedition.rms.RecordStore;

/**
 * Keeps text records in a MIDP record store. Record ids are 1-based, in the order the records
 * were added. Errors are printed and the call goes on.
 */
public class RecordStorage {

    private RecordStore store;

    /**
     * Opens the store, creating it when it does not exist yet.
     */
    public void open(String name) {
        try {
            store = RecordStore.openRecordStore(name, true);
        } catch (Exception e) {
            System.out.println("Exception in opening " + name + " : " + e.toString());
        }
    }

    /**
     * Every record in record-id order; an empty array for an empty store.
     */
    public String[] readAll() {
        String[] records = new String[0];
        try {
            records = new String[store.getNumRecords()];
            for (int i = 0; i < records.length; i++) {
                records[i] = getRecord(i + 1);
            }
        } catch (Exception e) {
            System.out.println("Exception in reading records : " + e.toString());
        }
        return records;
    }

    public void addRecord(String text) {
        try {
            byte[] data = text.getBytes("UTF-8");
            store.addRecord(data, 0, data.length);
        } catch (Exception e) {
            System.out.println("Exception in adding a record : " + e.toString());
        }
    }

    public String getRecord(int id) {
        try {
            byte[] data = store.getRecord(id);
            // A record that was written empty has no data.
            return (data == null) ? "" : new String(data, "UTF-8");
        } catch (Exception e) {
            System.out.println("Exception in reading record " + id + " : " + e.toString());
            return null;
        }
    }

    public void setRecord(int id, String text) {
        try {
            byte[] data = text.getBytes("UTF-8");
            store.setRecord(id, data, 0, data.length);
        } catch (Exception e) {
            System.out.println("Exception in writing record " + id + " : " + e.toString());
        }
    }

    public void close() {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Exception in closing the store : " + e.toString());
        }
    }
}
