/*
 * Marks a pending process; the no-argument constructor uses a default label, and the other sets a
 * custom one.
 */
package cybernetics.process.state;

public class ProcessStatePending extends AbstractProcessState{
    public ProcessStatePending() {
        super("Pending");
    }
    public ProcessStatePending(String label) {
        super(label);
    }
}
