package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's event: cancellation (for {@link Cancelable} events) and a result. */
public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    /**
     * Only the class's own annotation counts here, unlike Forge, where subclasses inherit
     * cancelability.
     */
    public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class); }
    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        this.canceled = cancel;
    }

    public Result getResult() { return result; }
    public void setResult(Result value) { this.result = value; }
}
