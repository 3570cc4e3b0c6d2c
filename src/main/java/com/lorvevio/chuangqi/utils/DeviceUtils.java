/*
 * Gives the login check a per-device id that stays the same, plus the device model and an MD5 hex
 * digest. The id lives in a hidden file at the root of external storage. readDeviceId returns what
 * is saved there. trySaveDeviceIdWithRandom, which getDeviceId also calls, writes a fresh random
 * id only when nothing usable is saved, so later calls return that same value.
 */
package com.lorvevio.chuangqi.utils;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Device facts for the login check. The device id is kept in a file on external storage, so it
 * outlives a reinstall; the splash asks for the storage permissions before it is first saved.
 */
public class DeviceUtils {
    private static final String TAG = "Chuanqi";

    public static final String DEVICE_ID_FILE = ".chuangqi_device_id";

    private static File getDeviceIdFile() {
        return new File(Environment.getExternalStorageDirectory(), DEVICE_ID_FILE);
    }

    private static String readDeviceId() {
        File file = getDeviceIdFile();
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length so one read takes the whole id; a read of
            // -1 is clamped to 0, giving an empty string and so null.
            byte[] data = new byte[(int) file.length()];
            int read = in.read(data);
            String id = new String(data, 0, Math.max(read, 0), StandardCharsets.UTF_8).trim();
            // Trimming drops a trailing newline or spaces, and an all-blank file counts as having
            // no id.
            return id.isEmpty() ? null : id;
        } catch (IOException e) {
            Log.e(TAG, "read device id failed: " + e);
            return null;
        }
    }

    /**
     * Keeps an id that is already saved; otherwise saves a random one. Returns the id in use.
     */
    public static String trySaveDeviceIdWithRandom() {
        String id = readDeviceId();
        if (id != null) {
            return id;
        }
        // A random UUID without its four hyphens: 36 characters become 32 hex digits.
        id = UUID.randomUUID().toString().replace("-", "");
        try (FileOutputStream out = new FileOutputStream(getDeviceIdFile())) {
            out.write(id.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "save device id failed: " + e);
        }
        return id;
    }

    /**
     * Not a pure read: when no id is saved yet, this creates one and writes it.
     */
    public static String getDeviceId() {
        return trySaveDeviceIdWithRandom();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * MD5 of the string's UTF-8 bytes as 32 lowercase hex digits, leading zeros kept.
     */
    public static String stringToMD5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : hash) {
                // b & 0xff turns a negative byte into 0 to 255 (byte -1 gives "ff"), and %02x
                // pads, so byte 5 gives "05" rather than "5".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "MD5 unavailable: " + e);
            return null;
        }
    }
}
