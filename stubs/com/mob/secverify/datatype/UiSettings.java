/*
 * Stand-in for the SecVerify SDK's dialog settings (a sign-in service, not rebuilt): the stand-in
 * shows no dialog, so the settings are not kept.
 */
package com.mob.secverify.datatype;

public class UiSettings {

    public static class Builder {

        public Builder setFullScreen(boolean fullScreen) {
            return this;
        }

        public Builder setDialogTheme(boolean dialogTheme) {
            return this;
        }

        public Builder setCheckboxDefaultState(boolean checkboxDefaultState) {
            return this;
        }

        public Builder setDialogWidth(int dialogWidth) {
            return this;
        }

        public Builder setDialogOffsetX(int dialogOffsetX) {
            return this;
        }

        public UiSettings build() {
            return new UiSettings();
        }
    }
}
