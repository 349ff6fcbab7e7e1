package app.auth;

public final class ProfileSettings {
    public final Boolean enabled;
    public final String id;
    public final FormatOption location;
    public final Boolean sticky;
    public final String summary;
    public final String title;
    public final String token;
    public final String url;
    public final Boolean visible;
    public final Integer priority;
    public final Integer limit;

    /**
     * Each value is cast from the source field, so a value of another type throws here. Names
     * differ: title reads storage, summary reads communication, token reads lifecycleCallbacks.
     */
    public ProfileSettings(final ShutdownState shutdownState) {
        this.id = (String)shutdownState.id;
        this.title = (String)shutdownState.storage;
        this.summary = (String)shutdownState.communication;
        this.url = (String)shutdownState.url;
        this.location = (FormatOption)shutdownState.location;
        this.token = (String)shutdownState.lifecycleCallbacks;
        this.enabled = (Boolean)shutdownState.enabled;
        this.visible = (Boolean)shutdownState.visible;
        this.sticky = (Boolean)shutdownState.sticky;
        this.priority = (Integer)shutdownState.priority;
        this.limit = (Integer)shutdownState.limit;
    }
}
