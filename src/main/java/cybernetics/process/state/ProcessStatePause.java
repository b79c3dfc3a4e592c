/*
 * Marks a paused process; the no-argument constructor uses a default label, and the other sets a
 * custom one.
 */
package cybernetics.process.state;

public class ProcessStatePause extends AbstractProcessState{
    public ProcessStatePause(String label) {
        super(label);
    }
    public ProcessStatePause() {
        super("Pause");
    }
}
