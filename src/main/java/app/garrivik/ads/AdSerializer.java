/*
 * Writes an object's public fields into a JSON string by reflection.
 */
package app.garrivik.ads;

import org.json.JSONObject;

import java.lang.reflect.Field;

public class AdSerializer {

    /**
     * The ad's public fields as a JSON object.
     */
    public static String serialize(Object ad) {
        JSONObject json = new JSONObject();
        try {
            for (Field field : ad.getClass().getFields()) {
                // getFields includes inherited public fields; a null value is left out because
                // JSONObject.put with null removes the key, and a failing field ends the loop but
                // keeps the fields already put.
                json.put(field.getName(), field.get(ad));
            }
        } catch (Exception e) {
            AdLog.log("serialize error", e);
        }
        return json.toString();
    }
}
