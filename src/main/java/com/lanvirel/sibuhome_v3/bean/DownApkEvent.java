/*
 * Carries the outcome of an APK download; localPath is set only when the file was saved.
 */
package com.lanvirel.sibuhome_v3.bean;

public class DownApkEvent {
    public String localPath;

    @Override
    public String toString() {
        return "DownApkEvent{" +
                "localPath='" + localPath + '\'' +
                '}';
    }
}
