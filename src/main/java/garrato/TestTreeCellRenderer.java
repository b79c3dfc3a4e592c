package garrato;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**	A TreeCellRenderer used to render a TestTree.
 * 
 *
 */
public class TestTreeCellRenderer extends DefaultTreeCellRenderer {
    
    /**
     * Return the Component used to render a TestFlow.
     * 
     * @override
     */
	public Component getTreeCellRendererComponent(JTree tree, Object node, boolean selected, 
	                                              boolean expanded, boolean leaf, int row, 
	                                              boolean hasFocus) 
	{
        JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, node, 
                selected, expanded, leaf, row, hasFocus);
        
        // Get flow
        DefaultMutableTreeNode nodeDefaultM = (DefaultMutableTreeNode) node;
        TestFlow tf = (TestFlow) nodeDefaultM.getUserObject();
        
        // in case there is an error related to the flow
        if (tf.isOnError()) {
            // then use red to render it
        	label.setForeground(Color.red);
        }
        
        return label;
	}
}
