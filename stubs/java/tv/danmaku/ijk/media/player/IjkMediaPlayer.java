package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (decodes nothing): keeps the options it is given, which
 * getOption reads back.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Map<String, String> options = new HashMap<>();

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        setOption(category, name, String.valueOf(value));
    }

    public String getOption(int category, String name) {
        return options.get(category + ":" + name);
    }
}
