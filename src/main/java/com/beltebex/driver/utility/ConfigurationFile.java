package com.beltebex.driver.utility;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The device's configuration file: a Java properties file named {@link #FILE_NAME} in the app's
 * external files directory (Android/data/com.beltebex.driver/files/) or, if none is there, in its
 * internal files directory. It lets a fleet manager (or a test) preset the server the app talks to:
 * <pre>
 * serverUrl=http://host:port/path
 * backupServerUrl=http://host:port/path
 * targetSystem=SYS1
 * </pre>
 * A key that is left out reads as null, so the saved setting stays as it is.
 */
public class ConfigurationFile {

    public static final String FILE_NAME = "driver.properties";

    public static final String KEY_SERVER_URL = "serverUrl";
    public static final String KEY_BACKUP_SERVER_URL = "backupServerUrl";
    public static final String KEY_TARGET_SYSTEM = "targetSystem";

    private final Properties properties;

    private ConfigurationFile(Properties properties) {
        this.properties = properties;
    }

    /**
     * Reads the configuration file of the given context.
     *
     * @return the configuration, or null if the device has no configuration file.
     */
    public static ConfigurationFile read(Context context) throws IOException {
        File[] dirs = {context.getExternalFilesDir(null), context.getFilesDir()};

        for (File dir : dirs) {
            File file = dir == null ? null : new File(dir, FILE_NAME);
            if (file != null && file.isFile()) {
                Properties properties = new Properties();
                try (InputStream in = new FileInputStream(file)) {
                    properties.load(in);
                }
                return new ConfigurationFile(properties);
            }
        }

        return null;
    }

    public String getServerUrl() {
        return getValue(KEY_SERVER_URL);
    }

    public String getBackupServerUrl() {
        return getValue(KEY_BACKUP_SERVER_URL);
    }

    public String getTargetSystemValue() {
        return getValue(KEY_TARGET_SYSTEM);
    }

    private String getValue(String key) {
        String value = properties.getProperty(key);
        return value == null ? null : value.trim();
    }
}
