/*
 * Keeps single string and int settings in the MIDP record store, using one store per key with the
 * value in record 1. The save methods serialise the value with DataOutputStream and then add or
 * overwrite that record. The load methods open the store without creating it and return the
 * defaults noted on them when anything fails.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Settings kept in the record store: each key is a record store holding one record.
 */
public final class SpriteFactory
{
    public static void saveString(String key, String value)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try
        {
            // writeUTF puts a two-byte length before the text, so a key must be read back by the
            // loader that matches the way it was saved.
            new DataOutputStream(bytes).writeUTF(value);
        }
        catch (IOException e)
        {
        }
        save(key, bytes.toByteArray());
    }

    public static void saveInt(String key, int value)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try
        {
            new DataOutputStream(bytes).writeInt(value);
        }
        catch (IOException e)
        {
        }
        save(key, bytes.toByteArray());
    }

    /**
     * The stored text, or "" when nothing is stored.
     */
    public static String loadString(String key)
    {
        try
        {
            return load(key).readUTF();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * The stored number, or -1 when nothing is stored.
     */
    public static int loadInt(String key)
    {
        try
        {
            return load(key).readInt();
        }
        catch (Exception e)
        {
            return -1;
        }
    }

    private static void save(String key, byte[] data)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(key, true);
            // A new store has no records, and the first one added gets id 1; later saves overwrite
            // record 1.
            if (store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            }
            else
            {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
    }

    private static DataInputStream load(String key) throws RecordStoreException
    {
        // Passing false makes a missing key throw RecordStoreNotFoundException, which the public
        // loaders turn into their defaults.
        RecordStore store = RecordStore.openRecordStore(key, false);
        byte[] data = store.getRecord(1);
        // getRecord returns a copy of the bytes, so the store can be closed before they are
        // parsed.
        store.closeRecordStore();
        return new DataInputStream(new ByteArrayInputStream(data));
    }
}
