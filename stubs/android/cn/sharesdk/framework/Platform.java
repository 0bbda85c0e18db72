// Stand-in for ShareSDK's Platform (a social share service, not rebuilt): a named share target.
package cn.sharesdk.framework;

public class Platform {

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
