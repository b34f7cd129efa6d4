package evnevia;

/** Held by audio_activity_tab (getSyncManager); nothing reads a member of it. */
public class SyncManager {
}
