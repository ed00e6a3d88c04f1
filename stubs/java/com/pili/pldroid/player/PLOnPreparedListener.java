package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's prepared listener.
 */
public interface PLOnPreparedListener {

    void onPrepared(int preparedTime);
}
