/*
 * Names the process states as string constants and requires each state to expose a label. The
 * state classes in this package pass their own labels to the superclass constructor rather than
 * these constants.
 */
package cybernetics.process.state;

public interface ProcessState {
    public static final String STATE_NILL = "nill";
    public static final String STATE_RUNNING = "running";
    public static final String STATE_PAUSE = "pause";
    public static final String STATE_COMPLETED = "completed";
    public static final String STATE_PENDING = "pending";

    public static final String STATE_ABORPTED = "aborpted";


    public String getLabel();
}
