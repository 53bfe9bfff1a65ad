package ir.calsato.salavat;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
