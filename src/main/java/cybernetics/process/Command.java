/*
 * Declares a labelled unit of work that a caller runs by calling execute().
 */
package cybernetics.process;

public interface Command {
    public String getLabel();
    public void execute();
}
