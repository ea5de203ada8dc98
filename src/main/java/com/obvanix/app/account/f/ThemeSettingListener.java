package com.obvanix.app.account.f;

/**
 * Told when the reading theme is changed in the question settings dialog; does nothing unless overridden.
 */
public class ThemeSettingListener {
    public void onThemeChanged(int currentTheme) {
    }
}
