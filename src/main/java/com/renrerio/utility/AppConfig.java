/*
 * Reads channel_config.properties from the classpath once, when getInstance is first called, and
 * answers key lookups from it. A missing file or a read error leaves the table empty, so every
 * lookup then returns null. A read error is also logged.
 */
package com.renrerio.utility;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 渠道配置,首次使用时从 channel_config.properties 读入<p>
 */
public class AppConfig {
    private static final String FILE = "channel_config.properties";
    private final Properties properties = new Properties();

    private AppConfig() {
        try (InputStream in = AppConfig.class.getClassLoader().getResourceAsStream(FILE)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            Log.e("AppConfig", "cannot read " + FILE, e);
        }
    }

    /**
     * 没有该配置时返回null
     */
    public String getConfigValue(String key) {
        return properties.getProperty(key);
    }

    public static AppConfig getInstance() {
        return ConfigHolder.config;
    }

    private static class ConfigHolder {
        private static AppConfig config = new AppConfig();
    }
}
