package heb.apps.sefirathaomer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
