/*
 * Snapshot of eleven profile values copied from a ShutdownState at construction; the fields are
 * final and never change afterwards.
 */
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
     * Each getter result is cast to its field's type, so a value of any other type throws
     * ClassCastException here. Null results stay null, because every field has a boxed or
     * reference type.
     */
    public ProfileSettings(final ShutdownState shutdownState) {
        this.id = (String)shutdownState.getScope();
        this.title = (String)shutdownState.getStorage();
        this.summary = (String)shutdownState.getCommunication();
        this.url = (String)shutdownState.getSlotD();
        this.location = (FormatOption)shutdownState.getSlotF();
        this.token = (String)shutdownState.getLifecycleCallbacks();
        this.enabled = (Boolean)shutdownState.getSlotG();
        this.visible = (Boolean)shutdownState.getSlotH();
        this.sticky = (Boolean)shutdownState.getSlotI();
        this.priority = (Integer)shutdownState.getSlotJ();
        this.limit = (Integer)shutdownState.getSlotK();
    }
}
