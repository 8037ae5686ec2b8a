package htg.baionline.phom;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
