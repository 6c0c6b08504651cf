package eus.elhuyar.gidaeleaniztunakUsurbil.service;

/**
 * Callback from MusicService.onPrepared: the song is prepared and ready to start.
 */
public interface MusicServiceInterface {
    void isLoaded();
}
