package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's native player (native code no registry serves; the video player is not
 * rebuilt): there is no native library to load or profile.
 */
public class IjkMediaPlayer {

    public interface IjkLibLoader {
        void loadLibrary(String libName);
    }

    /**
     * The loader is never called here, unlike ijkplayer, which loads its native libraries through
     * it on the first call.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
