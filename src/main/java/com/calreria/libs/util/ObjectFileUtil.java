/*
 * Turns an object into Java-serialization bytes, optionally AES-encrypts them through AesCipher,
 * and writes them to a file; reading runs the same steps in reverse. Every public method goes
 * through the private toBytes/fromBytes and writeBytes/readBytes pairs. Each step reports failure
 * as null, and the next step passes that null on, so callers only ever see false or null.
 */
package com.calreria.libs.util;

import com.calreria.libs.crypto.AesCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Serializable objects in files. Failures come back as false or null. */
public class ObjectFileUtil {

    public static boolean writeObject(Object obj, String path) {
        return saveObject(obj, path);
    }

    public static boolean saveObject(Object obj, String path) {
        byte[] bytes = toBytes(obj);
        // Short-circuit: if serialization failed, nothing is written and any existing file keeps
        // its contents.
        return bytes != null && writeBytes(bytes, path);
    }

    public static Object readObject(String path) {
        return fromBytes(readBytes(path));
    }

    /** The file of an older version, written with the same serialization. */
    public static Object readLegacyObject(String path) {
        return readObject(path);
    }

    public static boolean saveEncryptedObject(Object obj, String path) {
        byte[] bytes = AesCipher.encrypt(toBytes(obj));
        // Only a null result from AesCipher.encrypt stops the write.
        return bytes != null && writeBytes(bytes, path);
    }

    public static Object readEncryptedObject(String path) {
        byte[] bytes = readBytes(path);
        // A missing or unreadable file returns null without calling decrypt; a null from decrypt
        // becomes null inside fromBytes.
        return bytes == null ? null : fromBytes(AesCipher.decrypt(bytes));
    }

    private static byte[] toBytes(Object obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(obj);
            // Closing flushes the object stream's buffered data into bos, so the bytes are taken
            // only after close.
            out.close();
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private static Object fromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // Any exception becomes null, including ClassNotFoundException for a class that is not
        // present and runtime errors from corrupt bytes.
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean writeBytes(byte[] bytes, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Creates missing parent directories first; if mkdirs fails, the write is abandoned before
        // any file is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] readBytes(String path) {
        File file = new File(path);
        // A missing path or a directory gives null without opening anything.
        if (!file.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // With a 4096-byte buffer, read blocks until it gets at least one byte or returns
                // -1 at end of file, so the loop ends only at end of file.
                while ((n = in.read(buf)) > 0) {
                    bos.write(buf, 0, n);
                }
                return bos.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
