/*
 * Keeps string settings in two in-memory tables that the constructor loads once from the
 * "settings" record store, and writes each add back at once as one record. Each record holds the
 * key and then the value, both written with writeUTF. recordIds remembers which record holds each
 * key, so a later add overwrites that record instead of appending a second one. get reads only the
 * memory table and never opens the store.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.io.KeyValuePair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Key-value settings kept in a RecordStore, one record per key, so they survive a restart.
 */
public class Settings {

    private static final String STORE_NAME = "settings";
    private Hashtable values = new Hashtable();
    /**
     * Maps each key to the Integer id of its record. It is filled on load and whenever addRecord
     * creates a record, and add checks it to choose setRecord over addRecord.
     */
    private Hashtable recordIds = new Hashtable();

    Settings() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                int recordId = records.nextRecordId();
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(recordId)));
                // The layout read here must match the one add writes: key first, then value. If
                // two records carry the same key, the one enumerated last wins in both tables.
                String key = in.readUTF();
                values.put(key, in.readUTF());
                recordIds.put(key, new Integer(recordId));
            }
            records.destroy();
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            // On a store or read failure the settings read so far stay in memory and the rest are
            // simply absent, so get returns null for them.
            System.out.println("Cannot read settings: " + e);
        } catch (IOException e) {
            System.out.println("Cannot read settings: " + e);
        }
    }

    /**
     * Stores the value, replacing an earlier one under the same key.
     */
    public synchronized void add(KeyValuePair pair) {
        // The memory table is updated before the write, so get returns the new value even when
        // saving below fails.
        values.put(pair.getKey(), pair.getValue());
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(pair.getKey());
            out.writeUTF(pair.getValue());
            byte[] data = bytes.toByteArray();

            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            Integer recordId = (Integer) recordIds.get(pair.getKey());
            if (recordId == null) {
                // A key seen for the first time gets a new record, and its id is kept so the next
                // add for this key replaces that record.
                recordIds.put(pair.getKey(), new Integer(store.addRecord(data, 0, data.length)));
            } else {
                store.setRecord(recordId.intValue(), data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println("Cannot save setting " + pair.getKey() + ": " + e);
        } catch (IOException e) {
            System.out.println("Cannot save setting " + pair.getKey() + ": " + e);
        }
    }

    /**
     * Returns the stored value, or null when there is none.
     */
    public synchronized String get(String key) {
        return (String) values.get(key);
    }
}
