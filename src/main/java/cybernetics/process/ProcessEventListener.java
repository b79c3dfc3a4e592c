/*
 * Declares the callback that receives ProcessStateEvents from a ProcessEventSource.
 */
package cybernetics.process;

public interface ProcessEventListener {
    public void processStateChanged(ProcessStateEvent processStateChangingEvent);
}
