/*
 * Keeps small arrays in RMS, each record number in its own store named "sb" plus the number,
 * holding one record with id 1. load and save open, use and close the store on every call and log
 * failures instead of throwing. The public loaders always return an array of the asked length; the
 * typed helpers turn flags into 0/1 bytes and ints into four bytes over loadBytes and save.
 */
package brirolio;

import javax.microedition.rms.RecordStore;

/**
 * Saved data in RMS, one record store per record number: 1 flags, 2 best level, 3 scores, 4 + i
 * the name of score i. A record not yet written reads as zeros.
 */
public class SaveStore {

    private static byte[] load(int record) {
        try {
            RecordStore store = RecordStore.openRecordStore("sb" + record, true);
            byte[] data = null;
            // An empty store yields null, which loadBytes turns into zeros.
            if (store.getNumRecords() > 0) {
                data = store.getRecord(1);
            }
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            GameState.log("error leyendo registro " + record);
            return null;
        }
    }

    private static void save(int record, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore("sb" + record, true);
            if (store.getNumRecords() > 0) {
                // The first write adds record 1; later writes overwrite it.
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            GameState.log("error guardando registro " + record);
        }
    }

    public static byte[] loadBytes(int record, int length) {
        byte[] result = new byte[length];
        byte[] data = load(record);
        // Copies at most length bytes; a shorter or missing record leaves the rest zero.
        for (int i = 0; data != null && i < length && i < data.length; i++) {
            result[i] = data[i];
        }
        return result;
    }

    public static void saveBytes(byte record, byte[] data) {
        save(record, data);
    }

    public static boolean[] loadFlags(int record, int count) {
        byte[] data = loadBytes(record, count);
        boolean[] flags = new boolean[count];
        for (int i = 0; i < count; i++) {
            flags[i] = data[i] != 0;
        }
        return flags;
    }

    public static void saveFlags(byte record, boolean[] flags) {
        byte[] data = new byte[flags.length];
        for (int i = 0; i < flags.length; i++) {
            data[i] = (byte) (flags[i] ? 1 : 0);
        }
        save(record, data);
    }

    // Numbers are kept as four bytes each, high byte first.
    public static int[] loadNumbers(int record, int count) {
        byte[] data = loadBytes(record, count * 4);
        int[] numbers = new int[count];
        for (int i = 0; i < data.length; i++) {
            // Each byte shifts into the int at i / 4: bytes 0, 0, 1, 44 give 300.
            numbers[i >> 2] = (numbers[i >> 2] << 8) | (data[i] & 0xFF);
        }
        return numbers;
    }

    public static void saveNumbers(int record, int[] numbers) {
        byte[] data = new byte[numbers.length * 4];
        for (int i = 0; i < data.length; i++) {
            // Byte i takes bits 24, 16, 8, then 0 of number i / 4, so 300 is written as 0, 0, 1,
            // 44.
            data[i] = (byte) (numbers[i >> 2] >> (24 - 8 * (i & 3)));
        }
        save(record, data);
    }
}
