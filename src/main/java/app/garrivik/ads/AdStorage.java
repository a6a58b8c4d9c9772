/*
 * Persists a small key-value map with Java serialization in the app's files folder. put reads the
 * whole map, changes one entry and writes it all back, while get rereads the file every time.
 * SDKAgent.init must come first, because the folder comes from the stored application.
 */
package app.garrivik.ads;

import co.garrivik.oper.SDKAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * Values that last across restarts: a serialized map in the app's files folder, read on each get.
 */
public class AdStorage {
    private static AdStorage instance = new AdStorage();

    public static AdStorage getInstance() {
        return instance;
    }

    private File file() {
        return new File(SDKAgent.getApplication().getFilesDir(), "garrivik_ads.dat");
    }

    private HashMap<String, Object> read(File file) {
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // The read object is cast to the map unchecked; a corrupt or unreadable file is
                // logged and treated as empty.
                return (HashMap<String, Object>) in.readObject();
            } catch (Exception e) {
                AdLog.log("read storage error", e);
            }
        }
        // With no file yet, every key reads as null.
        return new HashMap<>();
    }

    public Object get(String key) {
        return read(file()).get(key);
    }

    /**
     * Synchronized so two puts can't both read the old map and drop each other's entry.
     */
    public synchronized void put(String key, Object value) {
        File file = file();
        HashMap<String, Object> map = read(file);
        map.put(key, value);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(map);
        } catch (Exception e) {
            AdLog.log("write storage error", e);
        }
    }
}
