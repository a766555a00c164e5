package com.ijinshan.cloudconfig.deepcloudconfig;

import com.special.base.application.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the cloud-config SDK, whose server is not rebuilt. Values are read on each call
 * from the file cloud_config.properties in the app's files folder, as "section.key=value" lines
 * that a run can write; a value that is not set gives the caller's default.
 */
public class c_2 {
    public static final String FILE_NAME = "cloud_config.properties";

    public static boolean getBooleanValue(int func, String section, String key, boolean defValue) {
        String value = read(section, key);
        return value == null ? defValue : Boolean.parseBoolean(value.trim());
    }

    public static int getIntValue(int func, String section, String key, int defValue) {
        String value = read(section, key);
        try {
            return value == null ? defValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    private static String read(String section, String key) {
        File file = new File(BaseApplication.getContext().getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (IOException e) {
            return null;
        }
        return props.getProperty(section + "." + key);
    }
}
