/*
 * Marks an empty state and takes only its fixed default label.
 */
package cybernetics.process.state;

public class ProcessStateNill extends AbstractProcessState{
    public ProcessStateNill() {
        super("Nill");
    }
}
