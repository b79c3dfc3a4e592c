/*
 * Builds a Swing tree model of one test session in the constructor. The root node holds the
 * TestSession, its children hold the scenarios, and below them come their sections and then each
 * section's actions. At every level nodes are added in list order. The finished tree is reachable
 * only through root.
 */
package garrato;

import javax.swing.tree.DefaultMutableTreeNode;

public class CreateTestTreeAction {

	DefaultMutableTreeNode root;
	TestSession testSession;
	
	public CreateTestTreeAction(TestSession testSessionArg){
		this.testSession = testSessionArg;
		designTree();
	}

	private void designTree()
	{
		root = new DefaultMutableTreeNode(testSession);
		appendScenario(root, testSession);
	}

	private void appendScenario(DefaultMutableTreeNode rootNode,
			TestSession testSessionArg) {
		// Each level recurses one step down, so the tree is always exactly four levels deep
		// wherever the lists are non-empty.
		for (TestScenario testScenario: testSessionArg.testScenarioList){
			DefaultMutableTreeNode nodeScenario = new DefaultMutableTreeNode(testScenario);
			rootNode.add(nodeScenario);
			appendSection(nodeScenario,testScenario);
		}
	}

	private void appendSection(DefaultMutableTreeNode nodeScenario,
			TestScenario testScenario) {
		for (TestSection testSection: testScenario.testSectionList){
			DefaultMutableTreeNode nodeSection = new DefaultMutableTreeNode(testSection);
			nodeScenario.add(nodeSection);
			appendAction(nodeSection, testSection);
		}
	}

	private void appendAction(DefaultMutableTreeNode nodeSection,
			TestSection testSection) {
		for (TestAction testAction: testSection.testActionList){
			DefaultMutableTreeNode nodeAction = new DefaultMutableTreeNode(testAction);
			nodeSection.add(nodeAction);
		}
	}

}
